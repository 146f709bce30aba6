/*
 * AnalyticsEvent subclass built from the fixed string "updatesGender" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UpdatesGender extends AnalyticsEvent {
    public UpdatesGender() {
        super("updatesGender", null);
    }
}
