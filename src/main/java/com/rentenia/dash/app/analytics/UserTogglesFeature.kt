/*
 * Builds an analytics event recording that a feature was switched on or off, stamped with the
 * current device's firmware, model, edition and demo flag. The private constructor forces creation
 * through createWith, which reads DeviceProperties at call time and pairs its values with the
 * caller's feature id and state.
 */
package com.rentenia.dash.app.analytics

data class UserTogglesFeature private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val featureIdentifier: Int,
        val featureEnable: Boolean) :
        AnalyticsEvent("userTooglesFeature") {
    companion object {
        @JvmStatic
        fun createWith(featureIdentifier: Int, featureEnable: Boolean): UserTogglesFeature {
            val deviceProperties = DeviceProperties.create()
            return UserTogglesFeature(
                    deviceProperties.deviceFirmware,
                    deviceProperties.deviceModel,
                    deviceProperties.deviceEdition,
                    deviceProperties.isDemoDevice,
                    featureIdentifier,
                    featureEnable)
        }
    }
}
