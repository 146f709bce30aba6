/*
 * Pairs, picks miles and stone on the units screen, and waits until the USER_CONFIGURATION message
 * stored on the earbuds in reach carries both. It then checks that the settings row sums them up
 * as mi, st.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.UserConfiguration;
import com.rentenia.thedash.app.R;

import android.widget.TextView;

import org.junit.Test;

/** Job 11: units picked in settings are written to the paired earbuds as their user configuration. */
public class UnitsTest extends AppStart {
    @Test
    public void pickedUnitsReachTheEarbuds() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_settings");
        app.step("click units_entry");
        app.step("click miles");
        app.step("click stone");
        // Both fields are checked in one await, so the wait ends only once the earbuds hold both
        // choices.
        await("written", () -> configuration().unitSystem == UserConfiguration.UnitSystem.IMPERIAL
                && configuration().weightUnit == UserConfiguration.WeightUnit.STONE);
        app.step("back");
        assertEquals("mi, st", ((TextView) app.find("units_entry").findViewById(R.id.value)).getText().toString());
    }

    private UserConfiguration configuration() {
        return (UserConfiguration) app.inReach.stored.get(DataExchangeType.USER_CONFIGURATION);
    }

}
