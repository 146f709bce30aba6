package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.rentenia.dash.app.sdk.SdkActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 49: another app starts the device picker with its PendingIntent; the earbuds in reach are listed (the
 * scan the picker starts finds them), the picked ones connect and the caller's intent fires.
 */
public class SdkDevicePickerTest extends AppStart {
    @Test
    public void pickedDeviceConnectsAndFiresTheCallersIntent() throws Exception {
        startAfterStorageLoaded();
        app.step("earbuds Theo_Dashwood 00:11:22:33:44:55");
        final Application phone = RuntimeEnvironment.getApplication();
        final PendingIntent caller = PendingIntent.getActivity(phone, 0,
                new Intent().setClassName("com.example.other", "com.example.other.MainActivity"), PendingIntent.FLAG_IMMUTABLE);
        phone.startActivity(new Intent().setClassName(phone, SdkActivity.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("com.rentenia.dash.app.sdk.calling_comp_name", caller));
        app.step("wait 0");
        app.step("grant");
        await("the earbuds listed", () -> shown("label"));
        assertEquals("SdkActivity", app.screen());
        app.step("tap label 1");
        awaitBonded();
        await("the caller's intent", () -> app.elsewhere.stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getPackageName().equals("com.example.other")));
        await("the picker closed", () -> !app.screen().startsWith("SdkActivity"));
    }
}
