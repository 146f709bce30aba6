/*
 * Analytics event "dismissTileOnHome" pairing the current device properties with an integer
 * identifier for the dismissed education tile.
 */
package com.rentenia.dash.app.analytics

import com.rentenia.dash.app.analytics.util.Mappings
import com.rentenia.dash.app.state.education.model.EducationTile

data class DismissTileOnHome private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val identifier: Int
) : AnalyticsEvent("dismissTileOnHome") {
    companion object {
        @JvmStatic
        fun createWith(tile: EducationTile): DismissTileOnHome {
            // Reads the device state at call time, and Mappings.mapTile turns the tile into the
            // integer identifier.
            val dp = DeviceProperties.create()
            return DismissTileOnHome(
                    dp.deviceFirmware,
                    dp.deviceModel,
                    dp.deviceEdition,
                    dp.isDemoDevice,
                    Mappings.mapTile(tile)
            )
        }
    }
}
