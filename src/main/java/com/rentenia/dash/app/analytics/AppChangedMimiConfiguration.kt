package com.rentenia.dash.app.analytics

import com.rentenia.message.MimiConfiguration

/**
 * User changed personal equalisation (Mimi) settings in the app
 *
 * @param deviceFirmware: DashPro device firmware version
 * @param deviceModel: DashPro device model ID
 * @param deviceEdition: DashPro device edition ID
 * @param isDemoDevice: True if demo device profile used in companion app
 * @param configured: False if the configuration is [MimiConfiguration.Unconfigured], true otherwise
 * @param enabled: If user enabled PEQ
 * @param hearingTestMode: If PEQ is in hearing test mode
 * @param intensityLevel: Selected PEQ intensity value
 */
data class AppChangedMimiConfiguration private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val configured: Boolean,
        val enabled: Boolean,
        val hearingTestMode: Boolean,
        val intensityLevel: Int
) : AnalyticsEvent("appChangedMimiConfiguration") {
    companion object {
        @JvmStatic
        fun createWith(configuration: MimiConfiguration): AppChangedMimiConfiguration {
            // Device fields are read once and shared by whichever branch builds the event.
            val props = DeviceProperties.create()
            // MimiConfiguration's private constructor leaves Unconfigured as the only other type, so
            // the else branch is the Unconfigured one. The branches differ only in the configured
            // flag. An Unconfigured value still reports its own enabled, hearing-test and level
            // fields.
            return when (configuration) {
                is MimiConfiguration.StateAndLevel, is MimiConfiguration.InHearingTest ->
                    AppChangedMimiConfiguration(props.deviceFirmware, props.deviceModel,
                            props.deviceEdition, props.isDemoDevice, true, configuration.isEnabled, configuration.isInHearingTest,
                            configuration.level)
                else ->
                    AppChangedMimiConfiguration(props.deviceFirmware, props.deviceModel,
                            props.deviceEdition, props.isDemoDevice, false, configuration.isEnabled, configuration.isInHearingTest,
                            configuration.level)
            }
        }
    }
}
