/*
 * Analytics event recording whether a firmware update notification was transferred to local.
 */
package com.rentenia.dash.app.analytics

data class ReceivedFirmwareUpdateNotification(
        val transferedToLocal: Boolean
) : AnalyticsEvent("receivedFirmwareUpdateNotification")
