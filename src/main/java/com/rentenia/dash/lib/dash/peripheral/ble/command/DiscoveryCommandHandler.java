/*
 * Starts and stops a BLE scan on command and filters the scan results before relaying them. The
 * scanner reports devices through an inner listener into two synchronized methods, and each passes
 * a device on to a DeviceFoundRelay only when it is not already in the recent-device list.
 * Stopping discovery stops the scan, empties that list and stops the ConnectionTimer. Starting
 * discovery runs the scanner and also starts that timer unless the command carries
 * EXCLUDE_DEMO_MODE.
 */
package com.rentenia.dash.lib.dash.peripheral.ble.command;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.peripheral.advertisement.ConnectionTimer;
import com.rentenia.dash.lib.dash.peripheral.scan.BleScanner;
import com.rentenia.dash.lib.dash.peripheral.scan.DeviceFoundRelay;
import com.rentenia.dash.lib.dash.peripheral.scan.ScanListener;

import rx.Observable;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DiscoveryCommandHandler extends CharacteristicSubscriber {
    /**
     * Guarded by this object's monitor: the synchronized callbacks, the STOP_DISCOVERY branch and
     * the timer callback all lock it before touching the list.
     */
    private final List<BluetoothDevice> recentDevices = new ArrayList<>();
    private BleScanner scanner;
    private ScanListener deviceHandler;
    private ConnectionTimer discoveryController;

    public DiscoveryCommandHandler(BluetoothAdapter adapter) {
        scanner = BleScanner.create(adapter, new ScanListener() {
            @Override
            public void onDeviceFound(BluetoothDevice device, int i, int type) {
                // Forwards the arguments unchanged; the outer methods add the recent-device filter
                // and the locking.
                DiscoveryCommandHandler.this.onDeviceFound(device, i, type);
            }

            @Override
            public void onDeviceFoundWithData(BluetoothDevice device, int i, int type, int deviceIndex, String s) {
                DiscoveryCommandHandler.this.onDeviceFoundWithRecord(device, i, type, deviceIndex, s);
            }
        });
        deviceHandler = new DeviceFoundRelay();
        discoveryController = new ConnectionTimer();
    }

    private synchronized void onDeviceFound(BluetoothDevice device, int rssi, int type) {
        // trackDevice runs under this method's lock, so checking and adding the device happen as
        // one step with no other callback in between.
        if (!trackDevice(device)) {
            deviceHandler.onDeviceFound(device, rssi, type);
        }
    }

    private synchronized void onDeviceFoundWithRecord(BluetoothDevice device, int rssi, int type, int deviceIndex, String deviceName) {
        if (!trackDevice(device)) {
            deviceHandler.onDeviceFoundWithData(device, rssi, type, deviceIndex, deviceName);
        }
    }

    // Remembers a newly seen device for three seconds; returns true if it was already remembered.
    private boolean trackDevice(BluetoothDevice device) {
        // Membership uses BluetoothDevice.equals. For example, a device seen at 0 s is relayed,
        // seen again at 2 s is dropped, and seen again at 4 s is relayed once more.
        boolean recent = isTracked(device);
        if (!recent) {
            recentDevices.add(device);
            //noinspection ResultOfMethodCallIgnored
            Observable.timer(3L, TimeUnit.SECONDS)
                .subscribe((Long l) -> {
                    // The timer callback runs on an Rx scheduler thread rather than the caller's,
                    // so the removal takes the same monitor as the callers of trackDevice.
                    synchronized (DiscoveryCommandHandler.this) {
                        recentDevices.remove(device);
                    }
                });
        }
        return recent;
    }

    private boolean isTracked(BluetoothDevice device) {
        return recentDevices.contains(device);
    }

    @Override
    public void handleCommand(ServiceCommand command) {
        logCommand(command);
        switch (command.type) {
            case START_DISCOVERY:
                // Every START_DISCOVERY runs the scanner on a fresh thread, and it does so before
                // the demo-mode option is checked.
                new Thread(scanner).start();
                if (command.data != null && command.data instanceof ServiceCommand.ServiceOption) {
                    if (command.data == ServiceCommand.ServiceOption.EXCLUDE_DEMO_MODE) {
                        break;
                    }
                }
                // Reached unless the command data is EXCLUDE_DEMO_MODE.
                startDiscovery();
                break;
            case STOP_DISCOVERY:
                scanner.stopScan();
                synchronized (this) {
                    recentDevices.clear();
                }
                stopDiscovery();
                break;
            default:
                throw new IllegalArgumentException(String.format("Command not supported: %s", command));
        }
    }

    private void stopDiscovery() {
        discoveryController.stop();
    }

    private void startDiscovery() {
        discoveryController.start();
    }

    private void logCommand(ServiceCommand command) {
        Timber.d("on service command: %s", command);
    }

    @Override
    public void stop() {
        scanner.stopScan();
        stopDiscovery();
        unsubscribe();
    }
}
