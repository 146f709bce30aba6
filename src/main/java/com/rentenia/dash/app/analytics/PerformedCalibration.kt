/*
 * Analytics event recording whether a calibration attempt succeeded.
 */
package com.rentenia.dash.app.analytics

data class PerformedCalibration(
        val calibrationSuccessful: Boolean
) : AnalyticsEvent("performedCalibration")
