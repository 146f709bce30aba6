/*
 * AnalyticsEvent subclass built from fixed string "userEntersEMailRegistration" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersEmailRegistration extends AnalyticsEvent {
    public UserEntersEmailRegistration() {
        super("userEntersEMailRegistration", null);
    }
}
