/*
 * Starts from connected Activities and presets the heart rate on app.inReach. After each button,
 * it checks that the stored ACTIVITY_STATE follows: (1, 1) when started, (1, 2) when paused, state
 * 1 when resumed, and state 0 once one activity is logged.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.ActivityState;

import org.junit.Test;

/** Job 26: a run picked, started, paused, resumed and finished; the live values come from the earbuds, which log it. */
public class ActivityRecordTest extends AppStart {
    @Test
    public void recordARun() throws Exception {
        toConnectedActivities();
        app.step("pick activity_entry 1");
        // The heart rate is set before the start, so the live value that must appear is 152.
        app.inReach.heartRate = 152;
        app.step("click start_button");
        await("started", () -> state().equals(new ActivityState(1, 1)));
        app.step("wait 3000");
        await("heart rate shown", () -> "152".equals(String.valueOf(((TextView) app.find("value")).getText())));
        app.step("click toggle_pause_button");
        await("paused", () -> state().equals(new ActivityState(1, 2)));
        app.step("wait 2000");
        app.step("click toggle_pause_button");
        await("resumed", () -> state().state == 1);
        app.step("wait 3000");
        app.step("click finish_button");
        await("logged", () -> app.inReach.activities.size() == 1);
        assertEquals(0, state().state);
    }

    private ActivityState state() {
        // The latest ACTIVITY_STATE the app sent, as app.inReach stores it.
        return (ActivityState) app.inReach.stored.get(DataExchangeType.ACTIVITY_STATE);
    }
}
