/*
 * AnalyticsEvent subclass built from fixed string "userEntersTermsOfService" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersTermsOfService extends AnalyticsEvent {
    public UserEntersTermsOfService() {
        super("userEntersTermsOfService", null);
    }
}
