/*
 * Analytics event for a received shortcut action, tagged with device firmware, model, edition and
 * demo flag. The private constructor routes construction through createWith, which fills these
 * fields from DeviceProperties.create().
 */
package com.rentenia.dash.app.analytics

data class ShortcutActionReceived private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val shortcutAction: Int
) : AnalyticsEvent("receivedShortcutAction") {
    companion object {
        @JvmStatic
        fun createWith(shortcutAction: Int): ShortcutActionReceived {
            val deviceProperties = DeviceProperties.create()

            // Positional arguments must follow the constructor's field order.
            return ShortcutActionReceived(deviceProperties.deviceFirmware, deviceProperties.deviceModel, deviceProperties.deviceEdition, deviceProperties.isDemoDevice, shortcutAction)
        }
    }
}
