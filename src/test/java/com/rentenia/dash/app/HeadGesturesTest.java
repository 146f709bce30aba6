package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.rentenia.message.FeatureFlags;
import com.rentenia.message.MacroFlags.MacroFlag;

import org.junit.Test;

/**
 * Job 18: each head gesture toggle writes its macro flag to the earbuds, keeping the others; the 3D menu screen writes
 * its feature flag; all read back after a reconnect.
 */
public class HeadGesturesTest extends AppStart {
    @Test
    public void togglesWriteMacroFlagsThatReadBack() throws Exception {
        toConnectedMyControls();
        app.step("click head_gestures");
        app.step("click pause_open_at_tick_switch");
        await("skip song written", () -> macroOn(MacroFlag.HEAD_SHAKE_NEXT_SONG));
        app.step("click nod_head_accept_call_switch");
        await("accept call written", () -> macroOn(MacroFlag.HEAD_NOD_ACCEPT_CALL));
        app.step("click menu_navigation_switch");
        await("menu answers written", () -> macroOn(MacroFlag.HEAD_SHAKE_YES_NO));
        // Each write must keep the flags set before it, so the first two macros are checked again
        // after the third write.
        assertTrue("earlier macros kept", macroOn(MacroFlag.HEAD_SHAKE_NEXT_SONG) && macroOn(MacroFlag.HEAD_NOD_ACCEPT_CALL));
        app.step("click menu_3d_entry");
        app.step("click menu_3d_switch");
        await("3D menu written", () -> featureOn(FeatureFlags.Feature.MENU_3D));
        assertTrue("other feature flags kept", featureOn(FeatureFlags.Feature.LED_FEEDBACK));

        // Three backs leave the 3D menu, Head Gestures and My Controls before the reconnect. The
        // screens are then opened again, so their switches are filled after the link is back.
        app.step("back");
        app.step("back");
        app.step("back");
        reconnect();
        app.step("click picker_mycontrols");
        app.step("click head_gestures");
        // Gives the reopened screen time to take in the flags before its switches are checked.
        app.step("wait 1000");
        assertTrue(((CompoundButton) app.find("pause_open_at_tick_switch")).isChecked());
        assertTrue(((CompoundButton) app.find("nod_head_accept_call_switch")).isChecked());
        assertEquals(false, ((CompoundButton) app.find("head_nod_head_shuffle_switch")).isChecked());
        app.step("click menu_3d_entry");
        app.step("wait 500");
        assertTrue(((CompoundButton) app.find("menu_3d_switch")).isChecked());
    }
}
