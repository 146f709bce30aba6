/*
 * Analytics event recording an opened campaign notification, keyed by its URL.
 */
package com.rentenia.dash.app.analytics

data class UserOpenCampaignNotification(val campaignUrl: String) : AnalyticsEvent("userOpenCampaignNotification")
