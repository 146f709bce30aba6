/*
 * Builds the analytics event for a change to personal equalisation coefficients; create() fills it
 * only with the firmware, model, edition and demo flag that DeviceProperties.create() returns at
 * that call.
 */
package com.rentenia.dash.app.analytics

/**
 * User changed personal equalisation coefficients in app
 */
data class AppChangedMimiCoefficient private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean
) : AnalyticsEvent("appChangedMimiCoefficient") {
    companion object {
        @JvmStatic
        fun create(): AppChangedMimiCoefficient {
            val props = DeviceProperties.create()
            return AppChangedMimiCoefficient(props.deviceFirmware, props.deviceModel,
                    props.deviceEdition, props.isDemoDevice)
        }
    }
}
