/*
 * Drives discovery, connection, reads, writes and disconnection through a created
 * PeripheralService, against an Earbuds object that answers as paired earbuds would. Results are
 * observed through the DashBridge singleton. Each test puts the Earbuds in reach before creating
 * the service, then waits half a second before submitting requests. Teardown destroys the service,
 * resets the bridge and forces a disconnected status. discover() and connect() are public and
 * static so other test classes reuse the same path, and every wait goes through
 * DemoDeviceTest.await, which advances the main looper in 25 ms steps.
 */
package com.rentenia.dash.lib.dash.peripheral;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.app.state.fw.FirmwareVersion;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceBinding;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.dash.peripheral.scan.DeviceFoundRelay;
import com.rentenia.message.Name;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicReference;

import earbuds.Earbuds;

/** The real Bluetooth path through PeripheralService, against the earbuds stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EarbudsLinkTest {

    /**
     * Shared singleton: anything one test leaves in it would reach the next, which is why
     * stopService resets it.
     */
    private final DashBridge bridge = DashBridge.INSTANCE;
    private Earbuds earbuds;
    private ServiceController<PeripheralService> service;

    @Before
    public void earbudsInReach() throws Exception {
        launcher.Launcher.hostBindings(org.robolectric.RuntimeEnvironment.getApplication()); // the app binds Alexa's service
        earbuds = Earbuds.inReach(RuntimeEnvironment.getApplication(), "Earbuds", "00:11:22:33:44:55");
        service = Robolectric.buildService(PeripheralService.class).create();
        Thread.sleep(500); // the service takes requests on an io thread once subscribed
    }

    @After
    public void stopService() {
        // The service is destroyed first so it stops pushing events, then the bridge is cleared.
        // The explicit disconnected event leaves connectionState at DEVICE_DISCONNECTED however
        // far the test got.
        service.destroy();
        bridge.reset();
        bridge.connectionState.onBluetoothEvent(new DeviceStatus(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED));
    }

    private DashDevice discover() throws Exception {
        return discover("00:11:22:33:44:55");
    }

    /** Starts discovery as the wizard does and waits for the earbuds at that address. */
    public static DashDevice discover(String address) throws Exception {
        AtomicReference<DeviceBinding> found = new AtomicReference<>();
        // Subscribed before discovery is requested so no result for that address is missed; found
        // holds the last matching binding.
        DeviceFoundRelay.getResults().filter(b -> b.device.getAddress().equals(address)).subscribe(found::set);
        DashBridge.INSTANCE.eventManager.submitRequest(new ServiceCommand<>(ServiceCommand.ServiceCommandType.START_DISCOVERY));
        // Throws an AssertionError after up to 2400 steps of 25 ms if no matching device is
        // reported.
        await("found", () -> found.get() != null);
        return found.get().device;
    }

    private void connect(DashDevice device) throws Exception {
        connect(earbuds, device);
    }

    /** Connects as the app does and waits until the link is bonded. */
    public static void connect(Earbuds earbuds, DashDevice device) throws Exception {
        DashBridge bridge = DashBridge.INSTANCE;
        bridge.eventManager.submitRequest(new ServiceCommand<>(ServiceCommand.ServiceCommandType.CONNECT_TO_DEVICE, device));
        // The right unit's firmware string matching the one the Earbuds hold shows the link is up
        // and answering reads.
        await("firmware read", () -> earbuds.firmware.equals(bridge.systemInfos.right.kinetisVersion.get()));
        // the app's feature set hands the bridge the types this firmware supports; bonded follows
        bridge.setSupportedDexTypes(EnumSet.allOf(DataExchangeType.class));
        // Bonded is awaited only after the supported types are handed over, because the bridge
        // gets them from the app's feature set.
        await("bonded", () -> state() == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED);
    }

    private static DeviceStatus.ConnectionState state() {
        return DashBridge.INSTANCE.connectionState.state.get().state;
    }

    @Test
    public void discoverConnectReadWriteAndDisconnect() throws Exception {
        DashDevice device = discover();
        assertEquals("00:11:22:33:44:55", device.getAddress());
        // The default Earbuds advertise firmware that must count as supported and current.
        assertTrue(new FirmwareVersion(device.getAdvertisedFwVersion()).isSupportedUpToDateFirmware());

        connect(device);
        assertEquals("3.3.31139", bridge.systemInfos.right.kinetisVersion.get());
        // Serial numbers, name and battery arrive asynchronously after bonding, so each one is
        // awaited rather than asserted directly.
        await("serial numbers", () -> "LEFT-0001".equals(bridge.systemInfos.left.serialNumber.get()));
        await("name", () -> "Earbuds".equals(bridge.userSettingsState.dashName.get()));
        await("right battery", () -> Integer.valueOf(80).equals(bridge.battery.rightLevelDistinct.get()));
        // the right bud reports the left one connected; the app then asks the left bud
        bridge.eventManager.handleCommand(BleCommand.stateInformationLeft);
        // The left battery level appears only after the explicit left state read above.
        await("left battery", () -> Integer.valueOf(70).equals(bridge.battery.leftLevelDistinct.get()));

        // The name is written to the Earbuds first. The read that follows checks that the new
        // value comes back from them through the bridge, not just that a local copy changed.
        bridge.eventManager.handleRawData(new Name.NameBuilder().setName("Kitchen Buds").build());
        await("written", () -> "Kitchen Buds".equals(earbuds.name));
        bridge.eventManager.handleCommand(new BleCommand.CustomReadCommand(DataExchangeType.NAME));
        await("read back", () -> "Kitchen Buds".equals(bridge.userSettingsState.dashName.get()));

        bridge.eventManager.submitRequest(new ServiceCommand<>(ServiceCommand.ServiceCommandType.DISCONNECT_FROM_DEVICE, device));
        // The bridge reports disconnected as soon as the request is handled, so the end of the
        // Earbuds' link is checked separately.
        await("disconnected", () -> state() == DeviceStatus.ConnectionState.DEVICE_DISCONNECTED);
        // the app reports the disconnection as it asks for it; the link ends a moment later
        await("link ended", () -> !earbuds.isLinked());
    }

    @Test
    public void lostLinkClearsWhatTheEarbudsReported() throws Exception {
        connect(discover());
        await("right battery", () -> bridge.battery.rightLevelDistinct.get() != null);

        // The link is ended from the earbuds' side rather than by request, which should give
        // DEVICE_CONNECTION_LOST and clear what was reported.
        earbuds.dropLink();

        await("lost", () -> state() == DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST);
        // Battery and location both go back to null once the link is lost.
        assertNull(bridge.battery.rightLevelDistinct.get());
        assertNull(bridge.stateInfos.right.location.get());
    }

    @Test
    public void earbudsAdvertisingOldFirmwareAreFoundButRefused() throws Exception {
        // A second device at another address, built with the extra arguments 2 and 6, still shows
        // up in discovery; only its advertised firmware fails the support check.
        Earbuds.inReach(RuntimeEnvironment.getApplication(), "Old Earbuds", "00:11:22:33:44:66", 2, 6);
        DashDevice device = discover("00:11:22:33:44:66");
        assertFalse(new FirmwareVersion(device.getAdvertisedFwVersion()).isSupportedUpToDateFirmware());
    }
}
