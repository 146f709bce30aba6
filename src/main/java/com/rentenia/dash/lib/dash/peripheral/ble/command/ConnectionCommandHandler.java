/*
 * Routes connect and disconnect commands for a DashDevice to one of two connectors:
 * SimulatedDeviceConnector when BluetoothHelper.isDemoDevice is true for the device,
 * DeviceConnector otherwise. A connect first asks the bridge to stop discovery, then chooses and
 * remembers the connector, enters the foreground for non-demo devices, starts the command runner
 * with that connector and hands it the device. A later disconnect goes to whichever connector the
 * last connect chose, then exits the foreground.
 */
package com.rentenia.dash.lib.dash.peripheral.ble.command;

import android.content.Context;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ForegroundServiceController;
import com.rentenia.dash.lib.dash.peripheral.advertisement.BluetoothHelper;
import com.rentenia.dash.lib.dash.peripheral.connection.DeviceConnector;
import com.rentenia.dash.lib.dash.peripheral.connection.PeripheralListener;
import com.rentenia.dash.lib.dash.peripheral.connection.SimulatedDeviceConnector;

import timber.log.Timber;

public class ConnectionCommandHandler extends CharacteristicSubscriber {
    private final CommandRunner commandRunner;
    private SimulatedDeviceConnector primaryHandler;
    private DeviceConnector secondaryHandler;
    /**
     * Starts as an ignoring listener, so a disconnect that arrives before any connect still has a
     * target rather than a null field.
     */
    private PeripheralListener activeHandler = new PeripheralListener.IgnoringPeripheralListener();
    private ForegroundServiceController peripheralListener;

    public ConnectionCommandHandler(Context context, CommandRunner commandRunner, ForegroundServiceController peripheralListener) {
        this.commandRunner = commandRunner;
        primaryHandler = new SimulatedDeviceConnector(context);
        secondaryHandler = new DeviceConnector(context);
        this.peripheralListener = peripheralListener;
    }

    @Override
    public void handleCommand(ServiceCommand command) {
        logCommand(command);
        switch (command.type) {
            case CONNECT_TO_DEVICE:
                // command.data must be a DashDevice here; any other non-null value fails the cast
                // with a ClassCastException.
                connect((DashDevice) command.data);
                break;
            case DISCONNECT_FROM_DEVICE:
                disconnect((DashDevice) command.data);
                break;
            default:
                throw new IllegalArgumentException(String.format("Command not supported: %s", command));
        }
    }

    private void logCommand(ServiceCommand command) {
        Timber.d("received command: %s", command);
    }

    private void connect(DashDevice device) {
        stopScan();
        // Must be assigned before the runner starts and before connect2 is called, since both
        // steps read activeHandler.
        activeHandler = selectHandler(device);
        maybeStartScan(device);
        commandRunner.start(activeHandler);
        notifyHandler(device);
    }

    private void maybeStartScan(DashDevice device) {
        if (!BluetoothHelper.isDemoDevice(device)) {
            peripheralListener.enterForeground();
        }
    }

    private void stopScan() {
        // Discovery is stopped by submitting a STOP_DISCOVERY request through the bridge's event
        // manager, the same command type DiscoveryCommandHandler handles, instead of calling a
        // scanner directly.
        DashBridge.INSTANCE.eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.STOP_DISCOVERY));
    }

    private void notifyHandler(DashDevice device) {
        activeHandler.connect2(device);
    }

    private PeripheralListener selectHandler(DashDevice device) {
        return BluetoothHelper.isDemoDevice(device) ? primaryHandler : secondaryHandler;
    }

    private void disconnect(DashDevice device) {
        activeHandler.eject2(device);
        // Runs for every disconnect, including demo devices for which connect never called
        // enterForeground.
        peripheralListener.exitForeground();
    }

    @Override
    public void stop() {
        // Both connectors are created in the constructor and destroyed here whether or not either
        // one was ever chosen.
        unsubscribe();
        commandRunner.stop();
        primaryHandler.destroy();
        secondaryHandler.destroy();
    }
}
