/*
 * Analytics event with the fixed name enterStepLength and no extra fields.
 */
package com.rentenia.dash.app.analytics;

public final class EntersStepLength extends AnalyticsEvent {
    public EntersStepLength() {
        super("enterStepLength", null);
    }

}
