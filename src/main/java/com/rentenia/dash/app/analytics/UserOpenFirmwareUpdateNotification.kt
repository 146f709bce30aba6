/*
 * Analytics event for an opened firmware update notification, flagging reminder pushes.
 */
package com.rentenia.dash.app.analytics

data class UserOpenFirmwareUpdateNotification(val wasReminderPush: Boolean) : AnalyticsEvent("userOpenFirmwareUpdateNotification")
