/*
 * Pairs, then drops the link and waits for a new bond while recording every connection state seen.
 * It then turns Bluetooth off, checks the panel and the lost state, turns it back on and waits for
 * a bond and a link.
 */
package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** Job 6: a dropped link is reconnected; Bluetooth off shows its panel and on again reconnects. */
public class ReconnectTest extends AppStart {
    @Test
    public void droppedLinkAndBluetoothOffAreReconnected() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        assertEquals("MainActivity > HomeFragment", app.screen());
        // CopyOnWriteArrayList lets the subscription add states while the test reads the list.
        final List<DeviceStatus.ConnectionState> seen = new CopyOnWriteArrayList<>();
        DashBridge.INSTANCE.connectionState.state.observe().subscribe(status -> seen.add(status.state));
        app.step("drop");
        awaitBonded();
        // The lost state can pass quickly, so it is looked for in the recorded history rather than
        // in the current state.
        assertTrue(seen.contains(DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST));
        app.step("bluetooth off");
        app.find("bluetoothTurnOnButton");
        // With Bluetooth off the state stays DEVICE_CONNECTION_LOST, not a plain disconnect.
        assertEquals(DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST, DashBridge.INSTANCE.connectionState.state.get().state);
        app.step("bluetooth on");
        awaitBonded();
        // Bonded and linked again after Bluetooth comes back.
        assertTrue(app.inReach.isLinked());
    }
}
