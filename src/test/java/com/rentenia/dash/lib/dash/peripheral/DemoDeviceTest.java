package com.rentenia.dash.lib.dash.peripheral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;
import com.rentenia.message.TouchLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.EnumSet;
import java.util.function.BooleanSupplier;

/** Demo mode's device through PeripheralService, as the welcome screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class DemoDeviceTest {

    public static void await(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 2400 && !condition.getAsBoolean(); i++) {
            // the app's time passes with the real time, and the host does its part meanwhile
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (launcher.Launcher.running != null) launcher.Launcher.running.hostTasks();
            Thread.sleep(25);
        }
        if (!condition.getAsBoolean()) throw new AssertionError(what, launcher.Launcher.uncaught.isEmpty() ? null : launcher.Launcher.uncaught.get(0));
    }

    private static DeviceStatus.ConnectionState state() {
        return DashBridge.INSTANCE.connectionState.state.get().state;
    }

    @Test
    public void demoDeviceConnectsFillsTheBridgeAndDisconnects() throws Exception {
        launcher.Launcher.hostBindings(org.robolectric.RuntimeEnvironment.getApplication()); // the app binds Alexa's service
        DashBridge bridge = DashBridge.INSTANCE;
        ServiceController<PeripheralService> service = Robolectric.buildService(PeripheralService.class).create();
        Thread.sleep(500); // the service takes requests on an io thread once subscribed
        DemoDevice demo = new DemoDevice();

        bridge.eventManager.submitRequest(new ServiceCommand<>(ServiceCommand.ServiceCommandType.CONNECT_TO_DEVICE, demo));

        await("firmware read", () -> bridge.systemInfos.right.kinetisVersion.get() != null);
        // the app's feature set hands the bridge the types this firmware supports; bonded follows
        bridge.setSupportedDexTypes(EnumSet.allOf(DataExchangeType.class));
        await("bonded", () -> state() == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED);
        assertEquals("Demo Mode", bridge.connectionState.device.get().getName());
        await("state information", () -> bridge.stateInfos.right.location.get() != null);
        assertNotNull(bridge.systemInfos.right.serialNumber.get());
        assertNotNull(bridge.battery.rightLevelUnified.get());

        // in demo mode a write comes back into the data flow instead of going to a device
        bridge.eventManager.handleRawData(new TouchLock(true));
        assertEquals(Boolean.TRUE, bridge.userSettingsState.touchLockEnabled.get());

        bridge.eventManager.submitRequest(new ServiceCommand<>(ServiceCommand.ServiceCommandType.DISCONNECT_FROM_DEVICE, demo));
        await("disconnected", () -> state() == DeviceStatus.ConnectionState.DEVICE_DISCONNECTED);
        service.destroy();
        bridge.reset();
    }
}
