package com.rentenia.dash.app.analytics

/**
 * User changed ambient settings in the app
 *
 * @param deviceFirmware: DashPro device firmware version
 * @param deviceModel: DashPro device model ID
 * @param deviceEdition: DashPro device edition ID
 * @param isDemoDevice: True if demo device profile used in companion app
 * @param audioVolumeLevel: Selected ambient volume value
 * @param audioTransparencyMode: Selected transparency mode as mapped for analytics
 */
data class AppChangedAudioSettings private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val audioVolumeLevel: Int,
        val audioTransparencyMode: Int
) : AnalyticsEvent("appChangedAudioSettings") {
    companion object {
        @JvmStatic
        fun createWith(volumeLevel: Int, transparencyMode: Int): AppChangedAudioSettings {
            // Device fields are read before the mode is resolved and are captured at creation
            // time.
            val props = DeviceProperties.create()
            // Device transparency mode 1 is reported as 1, mode 3 as 2, anything else as 0
            val resolvedTransparencyMode = when (transparencyMode) {
                1 -> 1
                // Mode 2, negative values and any unknown mode all report 0.
                3 -> 2
                else -> 0
            }
            // The volume level is passed through unchanged, with no range check.
            return AppChangedAudioSettings(props.deviceFirmware, props.deviceModel,
                    props.deviceEdition, props.isDemoDevice, volumeLevel, resolvedTransparencyMode)
        }
    }
}
