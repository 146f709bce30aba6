/*
 * Opens MyTap under MyControls, switches it on and picks two actions in turn, checking each on the
 * earbuds' stored messages. After a reconnect the switch and the play/pause tick must show the
 * last choice.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.FeatureFlags;
import com.rentenia.message.MyTapConfiguration;

import org.junit.Test;

/** Job 21: MyTap on, its action skip song then play/pause, read back after a reconnect. */
public class MyTapTest extends AppStart {
    @Test
    public void enableAndPickTheAction() throws Exception {
        toConnectedMyControls();
        app.step("click mytap");
        // The action entries stay disabled until MyTap is on.
        assertFalse(app.find("skip_song_entry").isEnabled());
        app.step("click my_tap_switch");
        await("MyTap written", () -> featureOn(FeatureFlags.Feature.MY_TAP));
        // Turning MyTap on must leave the other stored flags set, such as LED_FEEDBACK.
        assertTrue("other feature flags kept", featureOn(FeatureFlags.Feature.LED_FEEDBACK));
        app.step("click skip_song_entry");
        // MyTapConfiguration.value is 1 after skip song and 2 after play/pause.
        await("skip song written", () -> action() == 1);
        app.step("click play_pause_song_entry");
        await("play/pause written", () -> action() == 2);

        app.step("back");
        app.step("back");
        reconnect();
        app.step("click picker_mycontrols");
        app.step("click mytap");
        app.step("wait 1000");
        assertTrue(((CompoundButton) app.find("my_tap_switch")).isChecked());
        // The tick on play/pause shows that the last action picked survived the reconnect.
        assertTrue(app.find("play_pause_tick").isShown());
    }

    /**
     * Casts the stored MY_TAP_CONFIGURATION without a null check, so it expects one to have been
     * stored.
     */
    private int action() {
        return ((MyTapConfiguration) app.inReach.stored.get(DataExchangeType.MY_TAP_CONFIGURATION)).value;
    }
}
