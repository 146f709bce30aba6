/*
 * Builds the analytics event for received audio settings by pairing a snapshot of the current
 * device's properties with the volume and a remapped transparency mode. Because the constructor is
 * private, callers must go through createWith.
 */
package com.rentenia.dash.app.analytics

data class ReceivedUpdateOfAudioSettings private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val audioVolumeLevel: Int,
        val audioTransparencyMode: Int) : AnalyticsEvent("receivedUpdateOfAudioSettings") {
    companion object {
        @JvmStatic
        fun createWith(rawVolumeLevel: Int, rawTransparencyMode: Int): ReceivedUpdateOfAudioSettings {
            // Device details are fetched on every call, so each event carries the device state at
            // the moment the update is handled.
            val properties = DeviceProperties.create()


            return ReceivedUpdateOfAudioSettings(
                    deviceFirmware = properties.deviceFirmware,
                    deviceModel = properties.deviceModel,
                    deviceEdition = properties.deviceEdition,
                    isDemoDevice = properties.isDemoDevice,
                    audioVolumeLevel = rawVolumeLevel,
                    // Maps the raw transparency mode to the analytics value; unknown modes become 0
                    audioTransparencyMode = when(rawTransparencyMode) {
                        1 -> 1
                        // Raw 3 is reported as 2, so raw 1 and 3 map to 1 and 2, while raw 2 falls
                        // through to 0.
                        3 -> 2
                        else -> 0
                    })
        }
    }
}
