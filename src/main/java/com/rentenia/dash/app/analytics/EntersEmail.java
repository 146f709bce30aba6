/*
 * Analytics event with the fixed name entersEMail and no extra fields.
 */
package com.rentenia.dash.app.analytics;

public final class EntersEmail extends AnalyticsEvent {
    public EntersEmail() {
        super("entersEMail", null);
    }

}
