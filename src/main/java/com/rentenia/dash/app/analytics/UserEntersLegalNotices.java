/*
 * AnalyticsEvent subclass built from fixed string "userEntersLegalNotices" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersLegalNotices extends AnalyticsEvent {
    public UserEntersLegalNotices() {
        super("userEntersLegalNotices", null);
    }
}
