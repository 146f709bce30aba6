/*
 * Analytics event "enterActivityReviewSection" noting only whether a device was connected.
 */
package com.rentenia.dash.app.analytics

data class EnterActivityReviewSection(
        val deviceConnected: Boolean
) : AnalyticsEvent("enterActivityReviewSection")
