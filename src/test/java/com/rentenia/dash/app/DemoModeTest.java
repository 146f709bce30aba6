/*
 * Starts the app in demo mode and checks what Home shows: the title Demo Mode, a battery
 * indicator, and a bridge state of connected and bonded. It then checks that the exit button
 * returns to the welcome step and leaves the bridge disconnected.
 */
package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

import org.junit.Test;

/** Job 2: the welcome step's demo button connects the demo device; exit demo disconnects it. */
public class DemoModeTest extends AppStart {
    @Test
    public void demoModeShowsHomeAndExitReturnsToTheWizard() throws Exception {
        startInDemoMode();
        assertEquals("MainActivity > HomeFragment", app.screen());
        assertEquals("Demo Mode", ((TextView) app.find("dash_name_title")).getText().toString());
        assertEquals(DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED, DashBridge.INSTANCE.connectionState.state.get().state);
        // No assertion is needed here: find throws an IllegalArgumentException when no such view
        // is shown, so a missing indicator fails the test.
        app.find("dash_battery_indicator");
        app.step("click exitDemoModeButton");
        assertEquals("MainActivity > WelcomeFragment", app.screen());
        assertEquals(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED, DashBridge.INSTANCE.connectionState.state.get().state);
    }
}
