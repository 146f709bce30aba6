/*
 * Drives the Hearing Profile button through the messages its web page sends. It logs in, updates
 * the profile, applies personalization and exits, then checks that the earbuds hold coefficients
 * and that the button's label has changed.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

/** Job 25: without a profile, the profile page logs in to an account whose edited profile is applied to the earbuds. */
public class HearingProfileTest extends MimiStart {
    @Test
    public void aLoggedInProfileIsWrittenToTheEarbuds() throws Exception {
        toHearingProfile();
        app.step("click mimiConfigurationHearingProfileButton");
        assertEquals("MimiUserProfileWebviewActivity", app.screen());
        app.step("page userLogin {\"token\":\"theo-dashwood-account\"}");
        app.step("page userUpdate {\"yearOfBirth\":\"1950\",\"sex\":\"1\"}");
        app.step("page applyPersonalization {}");
        // Polled because the write completes after the step returns; the array must be non-empty,
        // since empty coefficients count as nothing written.
        await("coefficients written", () -> coefficients() != null && coefficients().length > 0);
        app.step("page exit {}");
        assertEquals("MainActivity > MimiConfigurationFragment", app.screen());
        // Once a profile exists, the same button reads View Hearing Profile.
        assertEquals("View Hearing Profile", ((TextView) app.find("mimiConfigurationHearingProfileButton")).getText().toString());
    }
}
