/*
 * AnalyticsEvent subclass built from fixed string "userClosesEMailRegistration" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserClosesEmailRegistration extends AnalyticsEvent {
    public UserClosesEmailRegistration() {
        super("userClosesEMailRegistration", null);
    }
}
