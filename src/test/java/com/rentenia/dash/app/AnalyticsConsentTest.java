/*
 * Pairs through the wizard to Settings and checks the analytics row before and after flipping the
 * consent switch. The wait reads the stored Hawk key directly, so the test checks the persisted
 * value and not only the screen.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.rentenia.thedash.app.R;

import org.junit.Test;

/** Job 15: the Analytics screen's switch persists the sharing consent, and the settings row reads it back. */
public class AnalyticsConsentTest extends AppStart {
    @Test
    public void theSwitchPersistsSharingAnalytics() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_settings");
        assertEquals("Off", analyticsRowValue());
        app.step("click analytics");
        assertEquals("MainActivity > AnalyticsFragment", app.screen());
        app.step("click toggle");
        // Boolean.TRUE.equals is false for both a null and a false value, so the wait ends only
        // once true is stored.
        await("consent persisted", () -> Boolean.TRUE.equals(Hawk.get("UserSettingsState.sharesAnalytics")));
        app.step("back");
        assertEquals("On", analyticsRowValue());
    }

    private String analyticsRowValue() {
        return ((TextView) app.find("analytics").findViewById(R.id.value)).getText().toString();
    }
}
