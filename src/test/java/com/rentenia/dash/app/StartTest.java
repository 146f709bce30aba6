package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Job 1: a first start goes (past the splash) to the wizard, with the services the activity starts. */
public class StartTest extends AppStart {
    @Test
    public void firstStartGoesFromSplashToTheWizardAndStartsTheServices() throws Exception {
        app.begin();
        app.settle(2000);
        assertEquals("MainActivity > WelcomeFragment", app.screen());
        assertTrue(app.services().containsAll(Arrays.asList("com.rentenia.dash.lib.dash.peripheral.PeripheralService",
                "com.rentenia.dash.lib.data.essencehistory.DbService", "com.rentenia.dash.app.gps.GpsService")));
    }
}
