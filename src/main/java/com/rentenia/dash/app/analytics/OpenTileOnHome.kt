/*
 * Defines an analytics event for opening an education tile on the home screen. It records the
 * device's firmware, model, edition and demo flag along with a numeric tile identifier.
 */
package com.rentenia.dash.app.analytics

import com.rentenia.dash.app.analytics.util.Mappings
import com.rentenia.dash.app.state.education.model.EducationTile

/**
 * Same shape as OpenTileOnService; only the event name passed to AnalyticsEvent differs.
 */
data class OpenTileOnHome private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val identifier: Int
) : AnalyticsEvent("openTileOnHome") {

    companion object {

        @JvmStatic
        fun createWith(tile: EducationTile): OpenTileOnHome {
            val properties = DeviceProperties.create()
            // The tile is not stored itself; Mappings.mapTile turns it into an Int identifier.
            return OpenTileOnHome(
                    deviceFirmware = properties.deviceFirmware,
                    deviceModel = properties.deviceModel,
                    deviceEdition = properties.deviceEdition,
                    isDemoDevice = properties.isDemoDevice,
                    identifier = Mappings.mapTile(tile)
            )
        }
    }
}
