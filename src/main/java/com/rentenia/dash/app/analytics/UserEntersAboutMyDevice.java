/*
 * AnalyticsEvent subclass built from fixed string "userEntersAboutMyDevice" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersAboutMyDevice extends AnalyticsEvent {
    public UserEntersAboutMyDevice() {
        super("userEntersAboutMyDevice", null);
    }
}
