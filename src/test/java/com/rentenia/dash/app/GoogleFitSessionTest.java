package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;


import com.google.android.gms.fitness.data.DataType;
import com.rentenia.ble.CharacteristicType;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.message.ActivityMeasurement;
import com.rentenia.message.ActivityState;

import org.junit.Test;


/**
 * Job 17's rule for workouts: with Google Fit on, a workout the earbuds start opens a Fit session of its kind,
 * its live steps and heart rate are written, and its stop closes the session. The earbuds tell their workout
 * state; the measurement reaches the sensor state directly (the earbuds stand-in sends no activity measurements).
 */
public class GoogleFitSessionTest extends AppStart {
    @Test
    public void aWorkoutOpensAndClosesASession() throws Exception {
        toConnectedSettings();
        app.step("click google_fit");
        app.step("wait 1000");

        workout(1, 1);
        DashBridge.INSTANCE.sensorState.set(new ActivityMeasurement.Builder().setDuration(60).setSteps(120).build());
        await("session opened", () -> FitReader.sessions().size() == 1 && FitReader.sessions().get(0).a());
        assertEquals("running", FitReader.sessions().get(0).e());
        app.inReach.notify(CharacteristicType.HEART_RATE_MEASUREMENT.uuid, 0, new byte[] {0, (byte) 130});
        await("steps written", () -> FitReader.points(DataType.TYPE_STEP_COUNT_CUMULATIVE).toString().contains("steps=120"));
        await("heart rate written", () -> FitReader.points(DataType.q).toString().contains("bpm=130.0"));

        workout(1, 0);
        await("session closed", () -> FitReader.sessions().size() == 1 && !FitReader.sessions().get(0).a());
    }

    /** The earbuds' workout changes (type 1 run; state 1 running, 0 stopped) and they tell the app. */
    private void workout(int type, int state) throws Exception {
        app.inReach.stored.put(DataExchangeType.ACTIVITY_STATE, new ActivityState(type, state));
        app.inReach.answer(DataExchangeType.ACTIVITY_STATE);
        app.step("wait 0");
    }
}
