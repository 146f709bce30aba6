package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 8: a tap on a battery dash opens the quickstart guide; back returns Home. */
public class QuickstartTest extends AppStart {
    @Test
    public void batteryDashOpensQuickstartAndBackReturnsHome() throws Exception {
        startInDemoMode();
        app.step("click left_dash");
        assertEquals("MainActivity > QuickstartFragment", app.screen());
        app.step("back");
        assertEquals("MainActivity > HomeFragment", app.screen());
    }
}
