package com.rentenia.dash.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.MimiCoefficients;

import org.junit.Test;

/** Job 24's rule: a change the earbuds do not confirm is shown until 5 s have passed, then the held setting again. */
public class MimiRevertTest extends AppStart {
    @Test
    public void unconfirmedChangeRevertsAfterFiveSeconds() throws Exception {
        toConnectedSound();
        app.inReach.stored.put(DataExchangeType.MIMI_COEFFICIENTS, new MimiCoefficients(new byte[] {1, 2, 3})); // a hearing profile
        app.inReach.answer(DataExchangeType.MIMI_CONFIGURATION);
        app.step("wait 1000");
        app.step("click mimiConfigurationItem");
        app.step("wait 500");
        app.inReach.withholdMimiConfirmation = true;
        app.step("click toggle");
        app.step("wait 4500");
        assertTrue("shown until 5 s", toggle().isChecked());
        app.step("wait 500");
        assertFalse("reverted", toggle().isChecked());
        assertFalse(app.inReach.mimiEnabled);
    }

    private CompoundButton toggle() {
        return (CompoundButton) app.find("toggle");
    }
}
