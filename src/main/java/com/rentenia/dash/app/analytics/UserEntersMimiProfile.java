/*
 * AnalyticsEvent subclass built from fixed string "userEntersMimiProfile" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersMimiProfile extends AnalyticsEvent {
    public UserEntersMimiProfile() {
        super("userEntersMimiProfile", null);
    }
}
