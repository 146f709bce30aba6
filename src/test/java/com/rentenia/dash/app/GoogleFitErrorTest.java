package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertFalse;

import android.widget.CompoundButton;

import com.rentenia.dash.app.state.AppState;

import org.junit.After;
import org.junit.Test;

/** Job 17's error rule: when Google Play services fail beyond repair, the Google Fit switch turns itself off. */
public class GoogleFitErrorTest extends AppStart {
    @After
    public void playServicesBack() {
        System.clearProperty("gms.status");
    }

    @Test
    public void anUnrecoverableErrorTurnsTheSwitchOff() throws Exception {
        toConnectedSettings();
        System.setProperty("gms.status", "9"); // Play services invalid: no resolution
        app.step("click google_fit");
        await("Google Fit off", () -> AppState.APP_STATE.settings.getGoogleFitEnabledProperty().get() == Boolean.FALSE);
        app.step("wait 500");
        assertFalse(((CompoundButton) app.find("google_fit").findViewById(com.rentenia.thedash.app.R.id.toggle)).isChecked());
    }
}
