/*
 * Swaps AnalyticsManager's backend for a recording one once the real backend reports configured.
 * RxJava's IO scheduler is made to run work immediately, so tracking happens synchronously. The
 * same event is then tracked with sharing off and then on, and the count of recorded events shows
 * the gate. The scheduler hook is reset in finally, so other tests get the normal IO scheduler
 * back.
 */
package com.rentenia.dash.app.analytics;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import com.rentenia.dash.app.AppStart;
import com.rentenia.dash.app.state.AppState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Job 15's rule: AnalyticsManager hands an event to its backend only while the persisted consent is on. */
public class AnalyticsConsentGateTest extends AppStart {
    @Test
    public void eventsReachTheBackendOnlyWithConsent() throws Exception {
        awaitStorage();
        await("analytics set up", () -> AnalyticsManager.backend != null && AnalyticsManager.backend.isAnalyticsConfigured());
        final List<AnalyticsEvent> sent = new CopyOnWriteArrayList<>();
        AnalyticsManager.backend = new AnalyticsBackend() {
            @Override
            public void configureAnalytics(boolean releaseBuild) {
            }

            @Override
            public void track(AnalyticsEvent event) {
                sent.add(event);
            }

            @Override
            public boolean isAnalyticsConfigured() {
                return true;
            }
        };
        // With the immediate scheduler, the consent check and the backend call finish before track
        // returns, so the size checks need no waiting.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            AppState.APP_STATE.settings.setDoesNotShareAnalytics();
            AnalyticsManager.INSTANCE.track(new UserEntersAboutMyDevice());
            assertEquals(0, sent.size());
            AppState.APP_STATE.settings.setDoesShareAnalytics();
            AnalyticsManager.INSTANCE.track(new UserEntersAboutMyDevice());
            assertEquals(1, sent.size());
        } finally {
            RxJavaHooks.reset();
        }
    }
}
