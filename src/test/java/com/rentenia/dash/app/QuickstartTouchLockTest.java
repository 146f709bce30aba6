/*
 * Connects real earbuds instead of the demo and feeds in a touch lock report. Tapping a battery
 * dash must then leave the app on Home.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.EarbudsLinkTest;
import com.rentenia.message.TouchLock;

import earbuds.Earbuds;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 8's rule: with real earbuds (not the demo) and their touch lock on, the dashes don't open quickstart. */
public class QuickstartTouchLockTest extends AppStart {
    @Test
    public void quickstartIsRefusedWhileTouchLockIsOn() throws Exception {
        awaitStorage();
        // Storage is awaited first so the last-connected firmware can be set before the app
        // starts.
        AppState.APP_STATE.settings.updateLastConnectedFw("3.3.31139");
        // Earbuds within reach at this address; they are connected only after the app has started.
        final Earbuds earbuds = Earbuds.inReach(RuntimeEnvironment.getApplication(), "Earbuds", "00:11:22:33:44:55");
        startAfterStorageLoaded();
        EarbudsLinkTest.connect(earbuds, EarbudsLinkTest.discover("00:11:22:33:44:55"));
        // A TouchLock(true) message goes straight into the event manager, as if the earbuds had
        // reported it.
        DashBridge.INSTANCE.eventManager.handleRawData(new TouchLock(true));
        await("locked", () -> DashBridge.INSTANCE.userSettingsState.touchLockEnabled.get() == Boolean.TRUE);
        // wait 0 comes before the click so the locked state reaches the UI first.
        app.step("wait 0");
        app.step("click left_dash");
        // Still on Home: the tap did not open quickstart.
        assertEquals("MainActivity > HomeFragment", app.screen());
    }
}
