/*
 * Reaches pairing after storage loads, brings earbuds within reach and waits for the bond. It then
 * checks the subtitle, the saved address and that continuing opens the e-mail step.
 */
package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rentenia.dash.app.state.AppState;

import org.junit.Test;

/** Job 4: outside ko_KR location leads straight to pairing; earbuds linked for audio are found, connected and bonded. */
public class PairingTest extends AppStart {
    @Test
    public void earbudsLinkedForAudioAreConnectedAndBonded() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        assertEquals("MainActivity > BluetoothConnectionFragment", app.screen());
        app.step("earbuds Theo_Dashwood 00:11:22:33:44:55");
        awaitBonded();
        app.step("wait 0");
        assertEquals("Connected to Theo Dashwood", ((TextView) app.find("connectionClassicSubtitle")).getText().toString());
        // The bonded earbuds' address is persisted as the last connected device.
        assertEquals("00:11:22:33:44:55", AppState.APP_STATE.settings.lastConnectedDeviceAddress.get());
        app.step("click buttonPrimary");
        // Continuing after connecting leads to the e-mail step.
        assertEquals("MainActivity > EmailWizardFragment", app.screen());
    }
}
