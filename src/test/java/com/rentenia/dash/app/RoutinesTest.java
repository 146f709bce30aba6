/*
 * Makes the earbuds report MENU_3D on, then opens Routines under MyControls. It sets hourly time
 * telling and cycles through the insertion choices, checking the earbuds' macro flags after each
 * click. After a reconnect the hourly switch and the tell-time tick must still show.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.FeatureFlags;
import com.rentenia.message.MacroFlags.MacroFlag;

import org.junit.Test;

/** Job 20: tell the time every hour; on insertion one of tell the time, the 3D menu (when the earbuds have it on) or nothing, read back after a reconnect. */
public class RoutinesTest extends AppStart {
    @Test
    public void hourlyTimeAndOneInsertionChoice() throws Exception {
        toConnectedMyControls();
        // Stores flags with MENU_3D enabled and answers FEATURE_FLAGS, so the app sees a 3D menu
        // before Routines opens.
        app.inReach.stored.put(DataExchangeType.FEATURE_FLAGS, new FeatureFlags.FeatureFlagsBuilder()
                .enable(FeatureFlags.Feature.MENU_3D).build());
        app.inReach.answer(DataExchangeType.FEATURE_FLAGS);
        app.step("click routines");
        app.step("click tell_time_on_every_hour_switch");
        // Each click is followed by an await, because the flag is set on the earbuds only after
        // the write completes.
        await("hourly written", () -> macroOn(MacroFlag.EVERY_HOUR_TELL_TIME));
        app.step("click tell_time_on_insertion_entry");
        await("tell time written", () -> macroOn(MacroFlag.INSERT_TELL_TIME));
        app.step("click open_4d_menu_on_insertion_entry");
        // The insertion choices are exclusive: picking the 3D menu clears INSERT_TELL_TIME.
        await("3D menu replaces tell time", () -> macroOn(MacroFlag.INSERT_START_3D_MENU) && !macroOn(MacroFlag.INSERT_TELL_TIME));
        app.step("click do_nothing_on_insertion_entry");
        // Do nothing clears both insertion flags.
        await("nothing", () -> !macroOn(MacroFlag.INSERT_START_3D_MENU) && !macroOn(MacroFlag.INSERT_TELL_TIME));
        app.step("click tell_time_on_insertion_entry");
        await("tell time again", () -> macroOn(MacroFlag.INSERT_TELL_TIME));
        // Changing the insertion choice must not touch the hourly flag.
        assertTrue("hourly kept", macroOn(MacroFlag.EVERY_HOUR_TELL_TIME));

        app.step("back");
        app.step("back");
        // Backed out to Home before reconnecting, so Routines is rebuilt from values read again.
        reconnect();
        app.step("click picker_mycontrols");
        app.step("click routines");
        app.step("wait 1000");
        assertTrue(((android.widget.CompoundButton) app.find("tell_time_on_every_hour_switch")).isChecked());
        // The tick marks tell the time as the insertion choice after the reconnect.
        assertEquals(View.VISIBLE, app.find("tell_time_tick").getVisibility());
    }
}
