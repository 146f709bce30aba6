/*
 * Starts in demo mode and opens each Home section in turn, returning with back after each one,
 * then turns Bluetooth off and looks for the panel's turn-on button.
 */
package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 7: Home's six section buttons open their sections; with Bluetooth off Home shows its panel. */
public class HomeTest extends AppStart {
    @Test
    public void homeSectionsOpenAndBluetoothOffShowsItsPanel() throws Exception {
        startInDemoMode();
        app.step("wait 3000");
        // Each pair is a Home button id and the fragment it must open; since back must reach
        // HomeFragment before the next click, a section that does not pop back fails at once.
        final String[][] sections = {{"picker_activity", "ActivitiesHomeFragment"}, {"picker_mycontrols", "MyControlsMainFragment"},
                {"picker_sound", "SoundSettingsFragment"}, {"picker_profile", "ProfileFragment"},
                {"picker_settings", "SettingsEssenceFragment"}, {"picker_support", "ServiceFragment"}};
        for (String[] section : sections) {
            app.step("click " + section[0]);
            assertEquals("MainActivity > " + section[1], app.screen());
            app.step("back");
            assertEquals("MainActivity > HomeFragment", app.screen());
        }
        // The only check left is that bluetoothTurnOnButton can be found.
        app.step("bluetooth off");
        app.find("bluetoothTurnOnButton");
    }
}
