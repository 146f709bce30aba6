package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/**
 * Job 25: the hearing test from the Sound section puts the earbuds in hearing-test mode, writes the coefficients
 * computed from what the page reported and takes them out of it; a retake's end takes them out as well.
 */
public class HearingTestTest extends MimiStart {
    @Test
    public void theTestWritesTheCoefficientsAndARetakeEndsHearingTestMode() throws Exception {
        toHearingProfile();
        app.step("click mimiConfigurationHearingTestButton");
        assertEquals("MimiHearingTestActivity", app.screen());
        app.step("page userUpdate {\"yearOfBirth\":\"1961\",\"sex\":\"2\"}");
        app.step("page hearingTestWillBegin {}");
        await("hearing-test mode", () -> app.inReach.mimiInHearingTest);
        app.step("page hearingTestDidEnd {}");
        app.step("page applyPersonalization {}");
        await("coefficients written", () -> coefficients() != null);
        assertNotEquals("gains for a listener past 60", 0, coefficients()[7]);
        await("hearing-test mode left", () -> !app.inReach.mimiInHearingTest && app.inReach.mimiEnabled);
        app.step("page exit {}");
        assertEquals("Retake Hearing Test", ((TextView) app.find("mimiConfigurationHearingTestButton")).getText().toString());

        app.step("click mimiConfigurationHearingTestButton");
        app.step("page hearingTestWillBegin {}");
        await("hearing-test mode again", () -> app.inReach.mimiInHearingTest);
        app.step("page hearingTestDidEnd {}");
        await("hearing-test mode left at the end", () -> !app.inReach.mimiInHearingTest);
        assertTrue(app.inReach.mimiEnabled);
    }
}
