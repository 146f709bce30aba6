package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;

import com.rentenia.ble.GattUuids;

import org.junit.Test;

/** Job 28's rule: automatic heart rate, never turned off, is subscribed again on every bonded connect. */
public class AutoHeartRateReconnectTest extends AppStart {
    @Test
    public void subscribedAgainAfterReconnect() throws Exception {
        toConnectedActivities();
        await("subscribed", this::heartRateOn);
        app.step("bluetooth off");
        app.step("bluetooth on");
        awaitBonded();
        await("subscribed again", this::heartRateOn);
    }

    private boolean heartRateOn() {
        return app.inReach.notifying.contains(GattUuids.HEART_RATE_MEASUREMENT_UUID);
    }
}
