/*
 * AnalyticsEvent subclass built from fixed string "userEntersTicketCenter" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersTicketCenter extends AnalyticsEvent {
    public UserEntersTicketCenter() {
        super("userEntersTicketCenter", null);
    }
}
