/*
 * Builds the "appUpdatedActivityState" analytics event from the current device properties plus an
 * activity type and status. The private constructor leaves createWith as the only way in, and
 * createWith calls DeviceProperties.create() on each call.
 */
package com.rentenia.dash.app.analytics

import com.rentenia.dash.app.analytics.util.Mappings

data class AppUpdatedActivityState private constructor(val deviceFirmware: String,
                                                       val deviceModel: Int,
                                                       val deviceEdition: Int,
                                                       val isDemoDevice: Boolean,
                                                       val activityKind: Int,
                                                       val activityState: Int) : AnalyticsEvent("appUpdatedActivityState") {

    companion object {
        @JvmStatic
        fun createWith(activityType: Int, activityStatus: Int) : AppUpdatedActivityState {
            val deviceProperties = DeviceProperties.create()
            // Both raw codes pass through Mappings first, so activityKind and activityState hold
            // the mapped values, not the caller's inputs.
            val analyticsActivityType = Mappings.mapActivityType(activityType)
            val analyticsActivityStatus = Mappings.mapActivityStatus(activityStatus)
            return AppUpdatedActivityState(
                    deviceProperties.deviceFirmware,
                    deviceProperties.deviceModel,
                    deviceProperties.deviceEdition,
                    deviceProperties.isDemoDevice,
                    analyticsActivityType,
                    analyticsActivityStatus)
        }
    }
}
