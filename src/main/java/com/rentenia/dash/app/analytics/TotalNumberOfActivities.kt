/*
 * Analytics event carrying overall and per-sport activity totals as Long counts.
 */
package com.rentenia.dash.app.analytics

data class TotalNumberOfActivities(
        val activitiesOverall: Long,
        val activitiesRunning: Long,
        val activitiesCycling: Long,
        val activitiesSwimming: Long
) : AnalyticsEvent("totalNumberOfActivities")
