/*
 * Analytics event for an action taken on an education tile's detail view, tagged with device
 * properties. The private constructor routes construction through createWith.
 */
package com.rentenia.dash.app.analytics

import com.rentenia.dash.app.analytics.util.Mappings
import com.rentenia.dash.app.state.education.model.EducationTile

data class TileActionOnDetail private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val identifier: Int,
        val action: Int
) : AnalyticsEvent("tileActionOnDetail") {
    companion object {
        @JvmStatic
        fun createWith(tile: EducationTile, action: Mappings.TileAction): TileActionOnDetail {
            val deviceProperties = DeviceProperties.create()
            // The tile is reduced to its Mappings.mapTile code and the action to its id, so the
            // event stores both as integers.
            return TileActionOnDetail(deviceProperties.deviceFirmware, deviceProperties.deviceModel, deviceProperties.deviceEdition, deviceProperties.isDemoDevice, Mappings.mapTile(tile), action.id)
        }
    }
}
