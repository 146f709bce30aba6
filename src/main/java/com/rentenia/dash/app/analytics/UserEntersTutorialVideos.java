/*
 * AnalyticsEvent subclass built from fixed string "userEntersTutorialVideos" and null.
 */
package com.rentenia.dash.app.analytics;

public final class UserEntersTutorialVideos extends AnalyticsEvent {
    public UserEntersTutorialVideos() {
        super("userEntersTutorialVideos", null);
    }
}
