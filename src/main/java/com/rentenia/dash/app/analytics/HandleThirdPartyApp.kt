/*
 * Analytics event "handle3rdPartyApp" holding a third-party identifier and an action as strings.
 */
package com.rentenia.dash.app.analytics

data class HandleThirdPartyApp(
        val thirdPartyIdentifier: String,
        val thirdPartyAction: String
) : AnalyticsEvent("handle3rdPartyApp")
