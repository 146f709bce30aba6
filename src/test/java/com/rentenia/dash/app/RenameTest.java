package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

/** Job 10: a valid name typed in Settings reaches the earbuds as a Name message, and Home shows it. */
public class RenameTest extends AppStart {
    @Test
    public void aValidNameReachesTheEarbudsAndHome() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_settings");
        app.step("click value");
        app.step("type value Theo's Pods 2");
        app.step("done value");
        await("name on the earbuds", () -> "Theo's Pods 2".equals(app.inReach.name));
        app.step("back");
        assertEquals("Theo's Pods 2", ((TextView) app.find("dash_name_title")).getText().toString());
    }
}
