/*
 * AnalyticsEvent subclass built from fixed string "userEntersUserManual" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersUserManual extends AnalyticsEvent {
    public UserEntersUserManual() {
        super("userEntersUserManual", null);
    }
}
