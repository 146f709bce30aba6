/*
 * Analytics event with the fixed name entersBirthday and no extra fields.
 */
package com.rentenia.dash.app.analytics;

public final class EntersBirthday extends AnalyticsEvent {
    public EntersBirthday() {
        super("entersBirthday", null);
    }

}
