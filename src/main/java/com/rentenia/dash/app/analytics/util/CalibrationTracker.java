/*
 * Records a PerformedCalibration event only for a calibration flagged as started from the app.
 * setStartedFromApp must be called before trackSuccess or trackFail, and each outcome clears the
 * flag, tracked or not, so the next calibration needs it set again.
 */
package com.rentenia.dash.app.analytics.util;

import com.rentenia.dash.app.analytics.AnalyticsEvent;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.PerformedCalibration;

public final class CalibrationTracker {
    private boolean isStartedFromApp;

    public final void setStartedFromApp() {
        this.isStartedFromApp = true;
    }

    public final void trackSuccess() {
        track(true);
    }

    public final void trackFail() {
        track(false);
    }


    private final void track(boolean success) {
        if (isStartedFromApp) {
            AnalyticsManager.INSTANCE.track((AnalyticsEvent) new PerformedCalibration(success));
        }
        reset$app_release();
    }

    public final void reset$app_release() {
        this.isStartedFromApp = false;
    }
}
