/*
 * AnalyticsEvent subclass built from fixed string "userEntersRateTheApp" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersRateTheApp extends AnalyticsEvent {
    public UserEntersRateTheApp() {
        super("userEntersRateTheApp", null);
    }
}
