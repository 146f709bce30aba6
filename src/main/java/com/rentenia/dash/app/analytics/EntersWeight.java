/*
 * Analytics event with the fixed name entersWeight and no extra fields.
 */
package com.rentenia.dash.app.analytics;

public final class EntersWeight extends AnalyticsEvent {
    public EntersWeight() {
        super("entersWeight", null);
    }

}
