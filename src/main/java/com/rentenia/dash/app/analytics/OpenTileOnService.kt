/*
 * Defines an analytics event for opening an education tile on the service screen. Each event
 * carries the device's firmware, model, edition and demo flag plus an Int that Mappings derives
 * from the tile.
 */
package com.rentenia.dash.app.analytics

import com.rentenia.dash.app.analytics.util.Mappings
import com.rentenia.dash.app.state.education.model.EducationTile

/**
 * The private constructor routes creation through createWith, so device fields come from
 * DeviceProperties rather than callers.
 */
data class OpenTileOnService private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val identifier: Int
) : AnalyticsEvent("openTileOnService") {

    companion object {

        @JvmStatic
        fun createWith(tile: EducationTile): OpenTileOnService {
            val properties = DeviceProperties.create()
            // DeviceProperties is read once here, and its four fields are copied into the event.
            return OpenTileOnService(
                    deviceFirmware = properties.deviceFirmware,
                    deviceModel = properties.deviceModel,
                    deviceEdition = properties.deviceEdition,
                    isDemoDevice = properties.isDemoDevice,
                    identifier = Mappings.mapTile(tile)
            )
        }
    }
}
