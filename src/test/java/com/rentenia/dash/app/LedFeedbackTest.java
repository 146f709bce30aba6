/*
 * Connects, reads the earbuds' feature flags into Settings and flips the light feedback toggle. It
 * then checks both the flag the earbuds store and the toggle redrawn from their reply.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.FeatureFlags;
import com.rentenia.thedash.app.R;

import java.util.Arrays;

import org.junit.Test;

/** Job 13: the light feedback toggle writes the earbuds' LED feedback flag and shows what they report back. */
public class LedFeedbackTest extends AppStart {
    @Test
    public void toggleTurnsTheEarbudsLedFeedbackOff() throws Exception {
        toConnectedSettings();
        // The entry is enabled once the flags are read, so the toggle's initial checked state is
        // only trusted after this.
        await("flags read", () -> app.find("led_feedback_entry").isEnabled());
        assertTrue(toggle().isChecked());
        app.step("click light_feedback");
        // The write is seen on the earbuds' stored FEATURE_FLAGS: LED_FEEDBACK must be among its
        // disabled features.
        await("written", () -> Arrays.asList(((FeatureFlags) app.inReach.stored.get(DataExchangeType.FEATURE_FLAGS))
                .disabledFeatures).contains(FeatureFlags.Feature.LED_FEEDBACK));
        // Waits for the entry to be enabled again before reading the toggle, so it shows the
        // reported value.
        await("reported back", () -> app.find("led_feedback_entry").isEnabled());
        assertFalse(toggle().isChecked());
    }

    /**
     * The switch is the R.id.toggle child inside the light_feedback row.
     */
    private CompoundButton toggle() {
        return (CompoundButton) app.find("light_feedback").findViewById(R.id.toggle);
    }
}
