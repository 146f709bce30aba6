package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

import org.junit.Test;

/** Job 9: Settings' disconnect ends the earbuds' link and returns to the wizard. */
public class DisconnectTest extends AppStart {
    @Test
    public void disconnectEndsTheLinkAndReturnsToTheWizard() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        // The cancel button leaves the e-mail step that follows pairing, which puts the app on
        // Home with the section pickers.
        app.step("click cancelButton");
        app.step("click picker_settings");
        app.step("click disconnectFromApp");
        // The disconnect does not complete within the click step, so the bridge state is polled
        // rather than asserted at once.
        await("disconnected", () -> DashBridge.INSTANCE.connectionState.state.get().state == DeviceStatus.ConnectionState.DEVICE_DISCONNECTED);
        assertFalse(app.inReach.isLinked());
        assertEquals("MainActivity > WelcomeFragment", app.screen());
    }
}
