/*
 * Gives the earbuds a hearing profile, switches it on, sets level 4 and checks each write on the
 * earbuds. After backing out and reconnecting, it checks that the Sound summary, the toggle and
 * the bridge's configuration all show the written values.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.message.MimiCoefficients;

import org.junit.Test;

/** Job 24: the hearing profile switched on and its level changed reach the earbuds and read back after a reconnect. */
public class MimiConfigurationTest extends AppStart {
    @Test
    public void enableAndLevelWrittenAndReadBack() throws Exception {
        toConnectedSound();
        // Coefficients are stored before MIMI_CONFIGURATION is answered, so the configuration the
        // app reads comes with a profile present.
        app.inReach.stored.put(DataExchangeType.MIMI_COEFFICIENTS, new MimiCoefficients(new byte[] {1, 2, 3})); // a hearing profile
        app.inReach.answer(DataExchangeType.MIMI_CONFIGURATION);
        app.step("wait 1000");
        // The Sound section's summary starts Off.
        assertEquals("Off", ((TextView) app.find("value")).getText().toString());
        app.step("click mimiConfigurationItem");
        app.step("wait 500");
        app.step("click toggle");
        await("on written", () -> app.inReach.mimiEnabled);
        app.step("click mimiLevel4");
        // Setting the level must not clear the enabled flag, which the next assert checks.
        await("level written", () -> app.inReach.mimiLevel == 4);
        assertTrue("still on", app.inReach.mimiEnabled);

        // Two backs leave the Mimi screen and the Sound section, so after the reconnect the values
        // are read afresh.
        app.step("back");
        app.step("back");
        reconnect();
        app.step("click picker_sound");
        app.step("wait 1000");
        assertEquals("On", ((TextView) app.find("value")).getText().toString());
        app.step("click mimiConfigurationItem");
        app.step("wait 1000");
        assertTrue(((CompoundButton) app.find("toggle")).isChecked());
        // The level is checked on the bridge's configuration state rather than on a view.
        assertEquals(4, DashBridge.INSTANCE.mimiConfigurationState.getConfiguration().get().getLevel());
    }
}
