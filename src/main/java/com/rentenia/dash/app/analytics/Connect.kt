/*
 * Analytics event named "connect" carrying the firmware, model, edition and demo flag from a
 * DeviceProperties snapshot.
 */
package com.rentenia.dash.app.analytics

data class Connect private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean
) : AnalyticsEvent("connect") {
    companion object {
        /**
         * This is the only way to build one, since the constructor is private; the four fields are
         * copied in order.
         */
        @JvmStatic
        fun createWith(deviceProperties: DeviceProperties) = Connect(
                deviceProperties.deviceFirmware,
                deviceProperties.deviceModel,
                deviceProperties.deviceEdition,
                deviceProperties.isDemoDevice
        )
    }
}
