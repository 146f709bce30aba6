/*
 * Immutable data-class record of phone, app, integer GPS and Google Fit usage values, and
 * profile-completion flags, handed to the AnalyticsEvent base under the name "appOpen".
 */
package com.rentenia.dash.app.analytics

/**
 * None of the thirteen properties has a default, so every caller must pass each one.
 */
data class AppOpen(val smartphoneVendor: String,
                   val smartphoneModel: String,
                   val smartphoneOS: String,
                   val appVersion: String,
                   val appLocale: String,
                   val gpsUsage: Int,
                   val googleFitUsage: Int,

                   val hasEnteredEmail: Boolean,
                   val hasEnteredName: Boolean,
                   val hasEnteredWeight: Boolean,
                   val hasEnteredHeight: Boolean,
                   val hasEnteredStepLength: Boolean,
                   val hasSetupProfileImage: Boolean) : AnalyticsEvent("appOpen")
