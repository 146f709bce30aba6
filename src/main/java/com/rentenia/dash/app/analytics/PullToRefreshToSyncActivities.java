/*
 * Analytics event with the fixed name pullToRefreshToSyncActivities and no extra fields.
 */
package com.rentenia.dash.app.analytics;

public final class PullToRefreshToSyncActivities extends AnalyticsEvent {
    public PullToRefreshToSyncActivities() {
        super("pullToRefreshToSyncActivities", null);
    }

}
