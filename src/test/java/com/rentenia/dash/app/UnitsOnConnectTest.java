package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.UserSettingsState;
import com.rentenia.message.UserConfiguration;

import org.junit.Test;

/** Job 11's rule: on connect the app's own distance unit wins over the one the earbuds hold and is written back. */
public class UnitsOnConnectTest extends AppStart {
    @Test
    public void earbudsUnitIsReconciledOnConnect() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        // out of reach, the earbuds were set to miles elsewhere
        app.inReach.stored.put(DataExchangeType.USER_CONFIGURATION,
                new UserConfiguration.Builder().setUnitSystem(UserConfiguration.UnitSystem.IMPERIAL).build());
        app.step("drop");
        awaitBonded();
        await("written back", () -> ((UserConfiguration) app.inReach.stored.get(DataExchangeType.USER_CONFIGURATION)).unitSystem
                == UserConfiguration.UnitSystem.METRIC);
        assertEquals(UserSettingsState.DistanceUnitSetting.KILOMETERS, DashBridge.INSTANCE.userSettingsState.distanceUnit.get());
    }
}
