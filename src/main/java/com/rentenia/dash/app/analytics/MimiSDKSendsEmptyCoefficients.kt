/*
 * Defines an analytics event that pairs the device's firmware, model, edition and demo flag with
 * two caller-supplied flags: whether the user is anonymous and whether personalization is allowed.
 */
package com.rentenia.dash.app.analytics

/**
 * The constructor is private, so code outside the class builds this event through createWith
 * instead of passing device fields itself.
 */
data class MimiSDKSendsEmptyCoefficients private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val isUserAnonymous: Boolean,
        val canPersonalize: Boolean
) : AnalyticsEvent("mimiSdkSendsEmptyCoeffiecients") {

    companion object {

        @JvmStatic
        fun createWith(isUserAnonymous: Boolean, canPersonalize: Boolean): MimiSDKSendsEmptyCoefficients {
            // The device fields are read when the event is built; only the two flags come from the
            // arguments.
            val properties = DeviceProperties.create()
            return MimiSDKSendsEmptyCoefficients(
                    deviceFirmware = properties.deviceFirmware,
                    deviceModel = properties.deviceModel,
                    deviceEdition = properties.deviceEdition,
                    isDemoDevice = properties.isDemoDevice,
                    isUserAnonymous = isUserAnonymous,
                    canPersonalize = canPersonalize
            )
        }
    }
}
