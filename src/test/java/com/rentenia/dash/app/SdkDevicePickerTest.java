package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 49: another app starts the device picker with its PendingIntent; the earbuds in reach are listed (the
 * scan the picker starts finds them), the picked ones connect and the caller's intent fires.
 */
public class SdkDevicePickerTest extends AppStart {
    @Test
    public void pickedDeviceConnectsAndFiresTheCallersIntent() throws Exception {
        startAfterStorageLoaded();
        app.step("earbuds Theo_Dashwood 00:11:22:33:44:55");
        openDevicePicker();
        await("the earbuds listed", () -> shown("label"));
        assertEquals("SdkActivity", app.screen());
        app.step("tap label 1");
        awaitCallerAnswered();
    }
}
