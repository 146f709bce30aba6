/*
 * Immutable data-class record handed to the AnalyticsEvent base as "appResumed", carrying the same
 * thirteen phone, app, usage and profile fields as AppOpen.
 */
package com.rentenia.dash.app.analytics

/**
 * The OS property is spelled smartphoneOs here but smartphoneOS in AppOpen, so keep both spellings
 * in mind when renaming or reading fields.
 */
data class AppResumed(val smartphoneVendor: String,
                      val smartphoneModel: String,
                      val smartphoneOs: String,
                      val appVersion: String,
                      val appLocale: String,
                      val gpsUsage: Int,
                      val googleFitUsage: Int,
                      val hasEnteredEmail: Boolean,
                      val hasEnteredName: Boolean,
                      val hasEnteredWeight: Boolean,
                      val hasEnteredHeight: Boolean,
                      val hasEnteredStepLength: Boolean,
                      val hasSetupProfileImage: Boolean) : AnalyticsEvent("appResumed")
