/*
 * Analytics event holding a screen code with its enter and leave strings.
 */
package com.rentenia.dash.app.analytics

data class TimeSpentOnScreen(val screen: Int,
                                           val userEntersScreen: String,
                                           val userLeavesScreen: String
) : AnalyticsEvent("timeSpentOnScreen")
