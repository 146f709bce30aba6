/*
 * AnalyticsEvent subclass built from fixed string "userEntersPrivacyPolicy" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersPrivacyPolicy extends AnalyticsEvent {
    public UserEntersPrivacyPolicy() {
        super("userEntersPrivacyPolicy", null);
    }
}
