/*
 * Analytics event with the fixed name demoDashSelectedOnStartup and no extra fields.
 */
package com.rentenia.dash.app.analytics;

public final class DemoDashSelectedOnStartup extends AnalyticsEvent {
    public DemoDashSelectedOnStartup() {
        super("demoDashSelectedOnStartup", null);
    }

}
