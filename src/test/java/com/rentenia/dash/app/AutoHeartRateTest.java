/*
 * Checks that switching off automatic heart rate survives a reconnect. After the switch, the heart
 * rate measurement characteristic must stay out of the earbuds' notifying set even after Bluetooth
 * goes off and on. Switching it on again resubscribes, and the reading reappears.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rentenia.ble.GattUuids;

import org.junit.Test;

/** Job 28: the earbuds' heart rate on the activities screen; turned off it stays off when they link again, then on. */
public class AutoHeartRateTest extends AppStart {
    @Test
    public void turnOffAndOn() throws Exception {
        toConnectedActivities();
        app.inReach.heartRate = 131;
        await("heart rate shown", () -> "131".equals(String.valueOf(((TextView) app.find("auto_hr_value")).getText())));
        app.step("click auto_hr_switch");
        assertTrue(app.find("no_hr_value").isShown());
        reconnect();
        // The two seconds give any resubscription time to happen, so the false check that follows
        // means something.
        app.step("wait 2000");
        assertFalse(heartRateOn());
        app.step("click auto_hr_switch");
        await("subscribed", () -> heartRateOn());
        await("heart rate shown again", () -> "131".equals(String.valueOf(((TextView) app.find("auto_hr_value")).getText())));
    }

    private boolean heartRateOn() {
        return app.inReach.notifying.contains(GattUuids.HEART_RATE_MEASUREMENT_UUID);
    }
}
