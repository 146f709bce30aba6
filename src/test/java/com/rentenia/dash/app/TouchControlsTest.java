/*
 * Toggles the touch control switches and waits for each change in the macro flags held by the
 * earbuds in reach. Turning pause off again must leave the play flag set. macroOn comes from the
 * AppStart base.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertTrue;

import com.rentenia.message.MacroFlags.MacroFlag;

import org.junit.Test;

/** Job 19: pause music when put in, then play when taken out, and off again. */
public class TouchControlsTest extends AppStart {
    @Test
    public void togglesWriteTheMusicMacros() throws Exception {
        toConnectedMyControls();
        app.step("click touch_controls");
        app.step("click pause_open_at_tick_switch");
        await("pause written", () -> macroOn(MacroFlag.PAUSE_MUSIC_AT_ON));
        app.step("click play_close_at_switch");
        await("play written", () -> macroOn(MacroFlag.PLAY_MUSIC_AT_OFF));
        app.step("click pause_open_at_tick_switch");
        await("pause off", () -> !macroOn(MacroFlag.PAUSE_MUSIC_AT_ON));
        assertTrue("play kept", macroOn(MacroFlag.PLAY_MUSIC_AT_OFF));
    }
}
