/*
 * Reads a snapshot of firmware, model, edition and simulation status from DashBridge, which the
 * analytics events use to fill their device fields.
 */
package com.rentenia.dash.app.analytics

import com.rentenia.dash.lib.dash.bridge.DashBridge

data class DeviceProperties(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean
) {
    /**
     * These constants are fallbacks for when no device is available.
     */
    companion object Factory {
        const val unknownFw = "unknown"
        const val unknownModel = -1
        const val unknownEdition = -1

        @JvmStatic
        fun create() = DashBridge.INSTANCE.let {
            // A null firmware version falls back to "unknown".
            val deviceFirmware = it.systemInfos.right.kinetisVersion.get() ?: "unknown"
            // The device is null when none is known, so model and edition then become -1.
            val device = it.connectionState.device.get()

            val dummy = DeviceProperties(
                    deviceFirmware = deviceFirmware,
                    deviceModel = device?.model ?: unknownModel,
                    deviceEdition = device?.edition ?: unknownEdition,
                    isDemoDevice = DashBridge.isSimulationActive())
            dummy
        }
    }
}
