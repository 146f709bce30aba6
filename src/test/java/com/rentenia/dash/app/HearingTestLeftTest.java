package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/**
 * Job 25's rules: a test whose page reported nothing gives empty coefficients, which are refused (nothing is
 * written and the earbuds stay in hearing-test mode); leaving the test takes the earbuds out of it.
 */
public class HearingTestLeftTest extends MimiStart {
    @Test
    public void emptyCoefficientsAreRefusedAndLeavingEndsHearingTestMode() throws Exception {
        toHearingProfile();
        app.step("click mimiConfigurationHearingTestButton");
        app.step("page hearingTestWillBegin {}");
        await("hearing-test mode", () -> app.inReach.mimiInHearingTest);
        app.step("page applyPersonalization {}");
        app.step("wait 500");
        assertNull("empty coefficients refused", coefficients());
        assertTrue(app.inReach.mimiInHearingTest);
        app.step("page exit {}");
        await("hearing-test mode left", () -> !app.inReach.mimiInHearingTest);
        assertEquals("Take Hearing Test", ((TextView) app.find("mimiConfigurationHearingTestButton")).getText().toString());
    }
}
