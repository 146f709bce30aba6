/*
 * Analytics event for an opened tile notification, carrying its day number.
 */
package com.rentenia.dash.app.analytics

data class UserOpenTileNotification(val day: Int) : AnalyticsEvent("userOpenTileNotification")
