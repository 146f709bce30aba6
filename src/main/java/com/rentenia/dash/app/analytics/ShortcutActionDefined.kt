/*
 * Builds the analytics event sent when a shortcut action is defined, recording the given action
 * code unchanged together with the current device's firmware, model, edition and demo flag.
 */
package com.rentenia.dash.app.analytics

data class ShortcutActionDefined private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val shortcutAction: Int) : AnalyticsEvent("shortcutActionDefined") {
    companion object {
        @JvmStatic
        fun createWith(shortcutAction: Int): ShortcutActionDefined {
            // Properties are fetched on each call and are not cached in this class.
            val properties = DeviceProperties.create()


            return ShortcutActionDefined(
                    deviceFirmware = properties.deviceFirmware,
                    deviceModel = properties.deviceModel,
                    deviceEdition = properties.deviceEdition,
                    isDemoDevice = properties.isDemoDevice,
                    shortcutAction = shortcutAction)
        }
    }
}
