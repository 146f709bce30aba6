/*
 * Opens settings in demo mode and checks two things: the calibration entry is disabled, so
 * clicking it leaves the settings screen in place; and toggling light feedback sets the bridge's
 * LED flag and checks the row's own toggle.
 */
package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.thedash.app.R;

import org.junit.Test;

/** Jobs 13 and 14 in demo mode: light feedback flips in the app only; calibration is refused. */
public class SettingsDemoTest extends AppStart {
    @Test
    public void ledFeedbackIsLocalAndCalibrationRefused() throws Exception {
        startInDemoMode();
        app.step("click picker_settings");
        assertFalse(app.find("calibration_entry").isEnabled());
        // The click goes to the disabled entry on purpose, so the screen check after it shows that
        // the click navigates nowhere.
        app.step("click calibration_entry");
        assertEquals("MainActivity > SettingsEssenceFragment", app.screen());
        app.step("click light_feedback");
        assertEquals(Boolean.TRUE, DashBridge.INSTANCE.featureFlagState.ledFeedbackEnabled.get());
        assertTrue(((CompoundButton) app.find("light_feedback").findViewById(R.id.toggle)).isChecked());
    }
}
