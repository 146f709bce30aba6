/*
 * Analytics event with the fixed name entersHeight and no extra fields.
 */
package com.rentenia.dash.app.analytics;

public final class EntersHeight extends AnalyticsEvent {
    public EntersHeight() {
        super("entersHeight", null);
    }

}
