/*
 * Runs the device picker flow under the ko_KR locale. Tapping the listed earbuds first shows the
 * privacy agreement, and the bridge still reports the device disconnected at that point. Only
 * after the checkbox and the accept button are clicked is the caller's intent answered.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

import org.junit.Test;

/** Job 49 in ko_KR: the picked earbuds connect only after the privacy statement is accepted. */
public class SdkPickerPrivacyTest extends AppStart {
    @Test
    public void koreanLocaleConnectsAfterThePrivacyStatement() throws Exception {
        startAfterStorageLoaded();
        app.step("locale ko_KR");
        app.step("earbuds Theo_Dashwood 00:11:22:33:44:55");
        openDevicePicker();
        await("the earbuds listed", () -> shown("label"));
        app.step("tap label 1");
        assertTrue(shown("agreementCheckbox"));
        assertEquals(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED, DashBridge.INSTANCE.connectionState.state.get().state);
        app.step("click agreementCheckbox");
        app.step("click acceptButton");
        awaitCallerAnswered();
    }
}
