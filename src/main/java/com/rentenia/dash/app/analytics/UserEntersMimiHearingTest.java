/*
 * AnalyticsEvent subclass built from fixed string "userEntersMimiHearingTest" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersMimiHearingTest extends AnalyticsEvent {
    public UserEntersMimiHearingTest() {
        super("userEntersMimiHearingTest", null);
    }
}
