package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.SensorState;
import com.rentenia.message.ActivityState;

import org.junit.Test;

/**
 * Job 16: with GPS tracking on in Settings, a ride the earbuds run gets its distance, speed and altitude from
 * the phone's fixes; a fix less accurate than 25 m is left out.
 */
public class GpsTrackingTest extends AppStart {
    @Test
    public void aRideGetsDistanceSpeedAndAltitudeFromTheFixes() throws Exception {
        toConnectedSettings();
        // the GPS service and Settings read the phone's GPS state when the app started, before the location
        // permission was granted; the phone's GPS switched off and on tells them anew
        app.step("location off");
        app.step("location on");
        // Settings hears of it at the next of its once-a-second samples of the GPS state
        await("GPS available", () -> app.find("gps_switch").isEnabled());
        app.step("click gps_switch");
        app.step("back");
        workout(3, 1);
        app.step("wait 1500");

        app.step("location 48.0 11.0 500 5");
        app.step("wait 9800");
        app.step("location 48.001 11.0 520 5");
        final SensorState sensors = DashBridge.INSTANCE.sensorState;
        await("ride distance", () -> sensors.cyclingDistance.get() != null);
        assertEquals(11119, sensors.cyclingDistance.get(), 1); // 111.19 m, in centimetres
        assertEquals(40, (int) sensors.cyclingSpeed.get()); // in 10 s: 40 km/h
        app.step("wait 9800");
        app.step("location 48.002 11.0 600 40"); // 40 m accuracy: left out
        app.step("wait 9800");
        app.step("location 48.003 11.0 548 5");
        await("second stretch", () -> sensors.cyclingDistance.get() > 11119 + 1);
        assertEquals(11119 + 22238, sensors.cyclingDistance.get(), 2);
        assertEquals(40, (int) sensors.cyclingSpeed.get()); // 222.38 m in 20 s
        assertEquals(28, (int) sensors.altitude.get()); // 520 m to 548 m
    }

    /** The earbuds' workout changes (type 3 ride; state 1 running) and they tell the app. */
    private void workout(int type, int state) throws Exception {
        app.inReach.stored.put(DataExchangeType.ACTIVITY_STATE, new ActivityState(type, state));
        app.inReach.answer(DataExchangeType.ACTIVITY_STATE);
        app.step("wait 0");
    }
}
