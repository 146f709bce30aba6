package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

import launcher.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as it starts (jobs 1, 2, 7, 8): the real activity built from the manifest, with the launcher as the
 * host. Each test class runs in its own JVM (surefire reuseForks=false), as the app runs in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStart {
    protected final Launcher app = new Launcher();

    @Before
    public void hostBindings() throws Exception {
        Launcher.hostBindings(RuntimeEnvironment.getApplication());
    }

    @After
    public void disconnect() {
        app.end();
        DashBridge.INSTANCE.reset();
        DashBridge.INSTANCE.connectionState.onBluetoothEvent(new DeviceStatus(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED));
    }

    protected static void awaitStorage() throws InterruptedException {
        await("storage", () -> AppState.APP_STATE.settings.isPersistedStorageFullyLoaded.get() == Boolean.TRUE);
    }

    protected void startAfterStorageLoaded() throws Exception {
        awaitStorage();
        app.begin();
        app.settle(2000);
    }

    protected void startInDemoMode() throws Exception {
        startAfterStorageLoaded();
        app.step("click startup_secondary_button");
        app.step("wait 0");
    }
}
