/*
 * AnalyticsEvent subclass built from fixed string "userEntersTileList", singular, and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersTilesList extends AnalyticsEvent {
    public UserEntersTilesList() {
        super("userEntersTileList", null);
    }
}
