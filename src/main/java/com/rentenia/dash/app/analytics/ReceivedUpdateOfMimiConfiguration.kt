/*
 * Turns a MimiConfigurationRead message into an analytics event by copying its configured, enabled
 * and hearing-test flags and its intensity level alongside the current device's properties. The
 * constructor is private, so createWith is the only way to build one.
 */
package com.rentenia.dash.app.analytics

import com.rentenia.message.MimiConfigurationRead

data class ReceivedUpdateOfMimiConfiguration private constructor(
        val deviceFirmware: String,
        val deviceModel: Int,
        val deviceEdition: Int,
        val isDemoDevice: Boolean,
        val configured: Boolean,
        val enabled: Boolean,
        val hearingTestMode: Boolean,
        val intensityLevel: Int) : AnalyticsEvent("receivedUpdateOfMimiConfiguration") {
    companion object {
        @JvmStatic
        fun createWith(configuration: MimiConfigurationRead): ReceivedUpdateOfMimiConfiguration {
            val properties = DeviceProperties.create()


            // The message's level goes through toInt(), so intensityLevel is always stored as an
            // Int, and the boolean flags are copied unchanged.
            return ReceivedUpdateOfMimiConfiguration(
                    deviceFirmware = properties.deviceFirmware,
                    deviceModel = properties.deviceModel,
                    deviceEdition = properties.deviceEdition,
                    isDemoDevice = properties.isDemoDevice,
                    configured = configuration.isConfigured,
                    enabled = configuration.isEnabled,
                    hearingTestMode = configuration.isInHearingTest,
                    intensityLevel = configuration.level.toInt())
        }
    }
}
