package com.rentenia.dash.app.analytics

import com.rentenia.dash.app.analytics.util.Mappings
import com.rentenia.message.ActivityState

/**
 * Activity state has changed in the companion app
 *
 * @param deviceFirmware: DashPro device firmware version
 * @param deviceModel: DashPro device model ID
 * @param deviceEdition: DashPro device edition ID
 * @param isDemoDevice: True if demo device profile used in companion app
 * @param activityKind: Activity type, mapped from the activity state reported by the device
 * @param activityState: Activity status, mapped from the activity state reported by the device
 */
data class ActivityStateUpdate private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val activityKind: Int,
        val activityState: Int
) : AnalyticsEvent("receivedActivityStateUpdate") {
    companion object {
        @JvmStatic
        fun createWith(activityState: ActivityState): ActivityStateUpdate {
            // Device fields are read when the event is built, so they reflect the device profile
            // at that moment.
            val props = DeviceProperties.create()
            // Device kind and status values are stored after mapping, not as raw values.
            val activityType = Mappings.mapActivityType(activityState.activityType)
            val state = Mappings.mapActivityStatus(activityState.state)
            return ActivityStateUpdate(props.deviceFirmware, props.deviceModel,
                    props.deviceEdition, props.isDemoDevice, activityType, state)
        }
    }
}
