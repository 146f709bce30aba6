/*
 * Analytics event named "disconnect" carrying the firmware, model, edition and demo flag from a
 * DeviceProperties snapshot.
 */
package com.rentenia.dash.app.analytics

data class Disconnect private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean
) : AnalyticsEvent("disconnect") {
    companion object {
        /**
         * This is the only way to build one, since the constructor is private; the caller supplies
         * the snapshot.
         */
        @JvmStatic
        fun createWith(deviceProperties: DeviceProperties) = Disconnect(
                deviceProperties.deviceFirmware,
                deviceProperties.deviceModel,
                deviceProperties.deviceEdition,
                deviceProperties.isDemoDevice
        )
    }
}
