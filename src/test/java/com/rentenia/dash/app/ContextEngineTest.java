package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import com.rentenia.message.FeatureFlags;

import org.junit.Test;

/**
 * Job 22: with calibrated earbuds the toggle writes the context engine flag; the footer opens the activities.
 */
public class ContextEngineTest extends AppStart {
    @Test
    public void toggleWritesTheFlagAndFooterOpensActivities() throws Exception {
        toConnectedMyControls();
        app.step("click context_engine");
        app.step("click context_engine_switch");
        await("written", () -> featureOn(FeatureFlags.Feature.CONTEXT_ENGINE));
        app.step("link footer");
        assertEquals("MainActivity > ActivitiesHomeFragment", app.screen());
    }
}
