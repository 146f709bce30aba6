/*
 * Turns a CalibrationStatus message into an analytics event with four Int fields. Two of them are
 * mapped through Mappings, and two are copied from the message as they are.
 */
package com.rentenia.dash.app.analytics

import com.rentenia.dash.app.analytics.util.Mappings
import com.rentenia.message.CalibrationStatus

data class ReceivedCalibrationState private constructor(
        val calibrationState: Int,
        val calibrationHistory: Int,
        val calibrationRunning: Int,
        val calibrationInitiated: Int
) : AnalyticsEvent("receivedCalibrationState") {

        companion object {

                @JvmStatic
                fun createWith(status: CalibrationStatus) = ReceivedCalibrationState(
                        calibrationState = Mappings.mapCalibrationStatus(status.calibrated),
                        calibrationHistory = status.history,
                        calibrationRunning = Mappings.mapCalibrationRunning(status.running),
                        calibrationInitiated = status.initiator
                )
        }
}
