/*
 * Builds the analytics event for a received feature update by combining the device's properties
 * with the feature id and its on/off flag.
 */
package com.rentenia.dash.app.analytics

data class ReceivedUpdateOfFeature private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val featureIdentifier: Int,
        val featureEnable: Boolean) : AnalyticsEvent("receivedUpdateOfFeature") {
    companion object {
        @JvmStatic
        fun createWith(featureId: Int, enable: Boolean): ReceivedUpdateOfFeature {
            // The private constructor means the device fields are always filled from
            // DeviceProperties.create() here rather than passed in by the caller.
            val properties = DeviceProperties.create()


            return ReceivedUpdateOfFeature(
                    deviceFirmware = properties.deviceFirmware,
                    deviceModel = properties.deviceModel,
                    deviceEdition = properties.deviceEdition,
                    isDemoDevice = properties.isDemoDevice,
                    featureIdentifier = featureId,
                    featureEnable = enable)
        }
    }
}
