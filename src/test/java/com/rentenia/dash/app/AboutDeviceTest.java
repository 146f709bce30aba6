package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rentenia.thedash.app.R;

import org.junit.Test;

/**
 * Job 35: About This Device shows what the earbuds report, and its rows are disabled while they are not bonded
 * and filled again (on the main thread) when they reconnect.
 */
public class AboutDeviceTest extends AppStart {
    @Test
    public void aboutDeviceShowsTheEarbudsInformation() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_support");
        app.step("click about_device");
        assertEquals("MainActivity > AboutDeviceFragment", app.screen());
        assertEquals("Headset", value("device_model"));
        assertEquals("3.3", value("os_right"));
        assertEquals("RIGHT-0001", value("serial_id_right"));
        assertEquals("LEFT-0001", value("serial_id_left"));
        assertEquals("2.00 GB", value("available_capacity"));
        assertEquals("4.00 GB", value("total_capacity")); // the right unit's static system information
        app.step("bluetooth off");
        assertFalse(app.find("serial_id_right").isEnabled());
        app.step("bluetooth on");
        awaitBonded();
        app.step("wait 0");
        assertTrue(app.find("serial_id_right").isEnabled());
        assertEquals("3.3", value("os_right"));
    }

    private String value(String row) {
        return ((TextView) app.find(row).findViewById(R.id.value)).getText().toString();
    }
}
