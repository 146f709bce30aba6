/*
 * Walks the ko_KR onboarding from startup through the manual detour, the location step and the
 * permission grant to the privacy statement. The statement's accept button stays off until the
 * agreement box is ticked, and accepting opens pairing.
 */
package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3 in ko_KR: insertion help, location permission, then the privacy statement gates the pairing step. */
public class OnboardingTest extends AppStart {
    @Test
    public void koreanUsersAcceptThePrivacyStatementBeforePairing() throws Exception {
        app.step("locale ko_KR");
        startAfterStorageLoaded();
        app.step("click startup_primary_button");
        // The secondary button opens the user manual; back returns to the same startup step, so
        // the primary button is clicked again.
        app.step("click startup_secondary_button");
        assertEquals("MainActivity > UserManualFragment", app.screen());
        app.step("back");
        app.step("click startup_primary_button");
        assertEquals("MainActivity > LocationFragment", app.screen());
        app.step("click startup_primary_button");
        // grant answers the permission request raised by the preceding click.
        app.step("grant");
        assertEquals("MainActivity > PrivacyFragment", app.screen());
        // Accept is disabled until the agreement checkbox is ticked.
        assertFalse(app.find("acceptButton").isEnabled());
        app.step("click agreementCheckbox");
        assertTrue(app.find("acceptButton").isEnabled());
        app.step("click acceptButton");
        assertEquals("MainActivity > BluetoothConnectionFragment", app.screen());
    }
}
