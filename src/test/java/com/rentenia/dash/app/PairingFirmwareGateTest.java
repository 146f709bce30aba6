/*
 * Checks the pairing step's two gates: the retry button appears after 20 s without earbuds, and
 * earbuds advertising firmware 2.0 show Update Required and are left disconnected.
 */
package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

import org.junit.Test;

/** Job 4's rules: no earbuds in 20 s shows the retry state; earbuds advertising firmware 2.0 need an update. */
public class PairingFirmwareGateTest extends AppStart {
    @Test
    public void retryAfterTwentySecondsAndTooOldFirmwareIsNotConnected() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        // At 19 s the subtitle is still there; 2 s more passes 20 s, so buttonSecondary must
        // exist.
        app.step("wait 19000");
        app.find("connectionClassicSubtitle");
        app.step("wait 2000");
        app.find("buttonSecondary");
        // The trailing 2.0 is the firmware the earbuds advertise.
        app.step("earbuds Theo_Dashwood 00:11:22:33:44:55 2.0");
        app.step("wait 1000");
        assertEquals("Update Required", ((TextView) app.find("wizardConnectionTitle")).getText().toString());
        assertEquals(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED, DashBridge.INSTANCE.connectionState.state.get().state);
    }
}
