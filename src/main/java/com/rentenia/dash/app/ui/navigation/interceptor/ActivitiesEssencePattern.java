/*
 * Defines an interceptor pattern aimed at navigation to "activities essence" that redirects to
 * "calibration" with a DISPLAY_SECTION action. Its condition is true while a calibration status is
 * present that is not calibrated and no activity state with state 1 is present.
 */
package com.rentenia.dash.app.ui.navigation.interceptor;

import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.message.ActivityState;
import com.rentenia.message.CalibrationStatus;

import rx.Observable;

public class ActivitiesEssencePattern extends NavigationInterceptorPattern {

    public ActivitiesEssencePattern(final Observable<CalibrationStatus> calibrationStatusObservable,
                                    final Observable<ActivityState> activityState) {
        super(new PatternBuilder()
                .setInterest(1)
                .setToSection("activities essence")
                .setCondition(combineConditions(calibrationStatusObservable, activityState))
                .setAction(NavigationManager.Action.DISPLAY_SECTION)
        );
    }

    /**
     * This is called from inside the superclass constructor, so it must not read fields of this
     * class; returning a constant keeps that valid.
     */
    @Override
    public String a() {
        return "calibration";
    }

    // Combines the latest calibration status with the latest activity state.
    private static Observable<Boolean> combineConditions(final Observable<CalibrationStatus> calibrationStatusObservable,
                                                  final Observable<ActivityState> sessionStateObservable) {
        // combineLatest emits only after both streams have emitted at least once, and then again
        // on every later change of either stream.
        return Observable
                .combineLatest(calibrationStatusObservable, sessionStateObservable, (calibrationStatus, activityState)
                        -> isDeviceAvailable(calibrationStatus) && !isSessionActive(activityState));
    }

    private static boolean isDeviceAvailable(final CalibrationStatus calibrationStatus) {
        // A null status yields false, which keeps the combined condition false until a status
        // arrives.
        return calibrationStatus != null && !calibrationStatus.calibrated;
    }

    private static boolean isSessionActive(final ActivityState activityState) {
        return activityState != null && activityState.state == 1;
    }
}
