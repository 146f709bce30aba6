/*
 * Analytics event with the fixed name setupProfilePicture and no extra fields.
 */
package com.rentenia.dash.app.analytics;

public final class SetupProfilePicture extends AnalyticsEvent {
    public SetupProfilePicture() {
        super("setupProfilePicture", null);
    }

}
