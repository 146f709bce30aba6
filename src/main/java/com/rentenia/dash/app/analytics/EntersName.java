/*
 * Analytics event with the fixed name entersName and no extra fields.
 */
package com.rentenia.dash.app.analytics;

public final class EntersName extends AnalyticsEvent {
    public EntersName() {
        super("entersName", null);
    }

}
