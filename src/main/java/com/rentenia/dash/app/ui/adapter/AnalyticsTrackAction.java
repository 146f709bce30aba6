package com.rentenia.dash.app.ui.adapter;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.TotalNumberOfActivities;

import d.c.b_2;

/**
 * Tracks the total number of activities to {@link AnalyticsManager}.
 *
 */
/* package */ final class AnalyticsTrackAction implements b_2 {

    private final AnalyticsManager analytics;

    static b_2 create(AnalyticsManager analyticsManager) {
        return new AnalyticsTrackAction(analyticsManager);
    }

    private AnalyticsTrackAction(AnalyticsManager analytics) {
        this.analytics = analytics;
    }

    @Override
    public void call(Object o) {
        analytics.track((TotalNumberOfActivities) o);
    }

}
