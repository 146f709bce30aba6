package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import mixpanel.MixpanelServer;

/**
 * Job 42: once sharing is on, the app's events go through Mixpanel's client library, which posts them to the
 * Mixpanel stand-in when it flushes; what was tracked before (the app's open) is dropped.
 */
public class UsageAnalyticsTest extends AppStart {
    @Test
    public void eventsReachMixpanelOnlyWhileSharing() throws Exception {
        toConnectedSettings();
        app.step("click analytics");
        app.step("click toggle");
        app.step("back");
        app.step("back");
        app.step("click picker_support");
        app.step("click about_device");
        app.step("wait 60000"); // the library's flush interval
        await("sent to Mixpanel", () -> names().contains("userEntersAboutMyDevice"));
        assertFalse(names().contains("appOpen"));
    }

    private static List<String> names() {
        final List<String> names = new ArrayList<>();
        for (JSONObject event : MixpanelServer.events) {
            names.add(event.optString("event"));
        }
        return names;
    }
}
