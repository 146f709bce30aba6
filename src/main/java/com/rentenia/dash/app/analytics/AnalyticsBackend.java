/*
 * Contract for an analytics service that is configured once and receives events.
 */
package com.rentenia.dash.app.analytics;

public interface AnalyticsBackend {

	void configureAnalytics(boolean releaseBuild);

	void track(AnalyticsEvent event);

	boolean isAnalyticsConfigured();
}
