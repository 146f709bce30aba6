/*
 * AnalyticsEvent subclass built from fixed string "userEntersOpenSourceLicences" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersOpenSourceLicences extends AnalyticsEvent {
    public UserEntersOpenSourceLicences() {
        super("userEntersOpenSourceLicences", null);
    }
}
