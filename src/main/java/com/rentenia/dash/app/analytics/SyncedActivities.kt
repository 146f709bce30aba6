package com.rentenia.dash.app.analytics

/**
 * Number of synced activities, overall and per activity type.
 */
data class SyncedActivities(
                                          val syncedActivitiesOverall: Int,
                                          val syncedActivitiesRunning: Int,
                                          val syncedActivitiesCycling: Int,
                                          val syncedActivitiesSwimming: Int
                                  ) : AnalyticsEvent("syncedActivities")
