package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.rentenia.dash.lib.dash.bridge.DashBridge;

import org.junit.Test;

/**
 * The name rule of job 10: 3 to 17 letters, digits, spaces and apostrophes. A name outside it gets an error
 * and is not taken; one inside it is (in demo mode the name stays in the app).
 */
public class DashNameRuleTest extends AppStart {
    @Test
    public void onlyNamesOfThreeToSeventeenAllowedCharactersAreTaken() throws Exception {
        startInDemoMode();
        app.step("click picker_settings");
        app.step("click value");
        for (String refused : new String[] {"ab", "Theo Dashwood Pods", "Theo-Pods"}) {
            app.step("type value " + refused);
            app.step("done value");
            assertNotNull(refused, ((TextView) app.find("value")).getError());
            assertEquals("Demo Mode", DashBridge.INSTANCE.userSettingsState.dashName.get());
        }
        app.step("type value Theo's 2");
        app.step("done value");
        assertEquals("Theo's 2", DashBridge.INSTANCE.userSettingsState.dashName.get());
    }
}
