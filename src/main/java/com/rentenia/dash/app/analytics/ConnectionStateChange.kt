/*
 * Analytics event "connectionStateChange" holding the new and previous connection states as
 * integers.
 */
package com.rentenia.dash.app.analytics

data class ConnectionStateChange(
        val newState: Int,
        val oldState: Int
) : AnalyticsEvent("connectionStateChange")
