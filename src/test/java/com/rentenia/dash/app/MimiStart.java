package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.message.MimiCoefficients;

/** The app started and connected, on the Sound section's Hearing Profile screen with the earbuds' Mimi state read (job 25). */
public abstract class MimiStart extends AppStart {
    protected void toHearingProfile() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("click cancelButton");
        app.step("click picker_sound");
        app.step("click mimiConfigurationItem");
        await("Mimi configuration read", () -> DashBridge.INSTANCE.mimiConfigurationState.getConfiguration().get() != null);
        app.step("wait 0");
    }

    /** The coefficients the earbuds hold, or null. */
    protected byte[] coefficients() {
        final MimiCoefficients held = (MimiCoefficients) app.inReach.stored.get(DataExchangeType.MIMI_COEFFICIENTS);
        return held == null ? null : held.getCoefficients();
    }
}
