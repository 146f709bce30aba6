/*
 * Rx action that casts each emitted value to TotalNumberOfActivities and passes it to
 * AnalyticsManager.track; create binds it to the manager it reports to.
 */
package com.rentenia.dash.app.ui.adapter;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.TotalNumberOfActivities;

import rx.functions.Action1;

/**
 * Tracks the total number of activities to {@link AnalyticsManager}.
 *
 */
/* package */ final class AnalyticsTrackAction implements Action1 {

    private final AnalyticsManager analytics;

    static Action1 create(AnalyticsManager analyticsManager) {
        return new AnalyticsTrackAction(analyticsManager);
    }

    private AnalyticsTrackAction(AnalyticsManager analytics) {
        this.analytics = analytics;
    }

    @Override
    public void call(Object o) {
        // Any other value type throws ClassCastException here.
        analytics.track((TotalNumberOfActivities) o);
    }

}
