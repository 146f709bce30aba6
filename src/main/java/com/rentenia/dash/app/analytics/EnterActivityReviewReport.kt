/*
 * Analytics event "enterActivityReviewReport" recording the connection status, activity kind and
 * row index of the opened report.
 */
package com.rentenia.dash.app.analytics

import com.rentenia.dash.app.analytics.util.Mappings

data class EnterActivityReviewReport private constructor(
        val deviceConnected: Boolean,
        val activityKind: Int,
        val rowIndex: Int
) : AnalyticsEvent("enterActivityReviewReport") {
    companion object {
        @JvmStatic
        fun createWith(deviceConnected: Boolean, activityKind: Int, rowIndex: Int): EnterActivityReviewReport {
            // The raw activity kind is passed through Mappings.mapActivityType before it is
            // stored, while rowIndex is kept unchanged.
            return EnterActivityReviewReport(deviceConnected, Mappings.mapActivityType(activityKind), rowIndex);
        }
    }
}
