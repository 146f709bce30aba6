/*
 * Shows that a running activity reported by the earbuds disables the calibration entry in
 * Settings, and that clicking the entry then leaves the screen on Settings.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.ActivityState;

import org.junit.Test;

/** Job 14's rule: while a workout runs on the earbuds, calibration is refused. */
public class CalibrationRefusedTest extends AppStart {
    @Test
    public void calibrationIsRefusedWhileAnActivityRuns() throws Exception {
        toConnectedSettings();
        assertTrue(app.find("calibration_entry").isEnabled());
        // The state is stored before it is answered, so what the app receives is the new
        // ActivityState(1, 1).
        app.inReach.stored.put(DataExchangeType.ACTIVITY_STATE, new ActivityState(1, 1));
        app.inReach.answer(DataExchangeType.ACTIVITY_STATE);
        await("refused", () -> !app.find("calibration_entry").isEnabled());
        app.step("click calibration_entry");
        assertEquals("MainActivity > SettingsEssenceFragment", app.screen());
    }
}
