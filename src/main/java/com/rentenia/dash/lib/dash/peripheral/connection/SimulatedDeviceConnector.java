/*
 * Stands in for a device connection for a demo device, posting connection states directly to
 * DashBridge and answering commands through a TaskScheduler instead of Bluetooth. connect2 reports
 * connecting; one second later it reports a bonded connection, follows the bridge's activity
 * state, sends an initial batch of commands and registers the battery receiver. Each command
 * reaches the simulator 250 ms after it is sent. eject2 cancels the connect and activity
 * subscriptions, unregisters the battery receiver, swaps in a fresh simulator and reports
 * disconnection. destroy only cancels and unregisters.
 */
package com.rentenia.dash.lib.dash.peripheral.connection;

import android.content.Context;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.advertisement.BatteryLevelReceiver;
import com.rentenia.dash.lib.dash.peripheral.advertisement.BluetoothHelper;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.dash.peripheral.task.TaskScheduler;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.ble.DataExchangeType;

import rx.Observable;
import rx.Subscription;
import timber.log.Timber;

import java.util.concurrent.TimeUnit;

public class SimulatedDeviceConnector implements PeripheralListener {

    private final Context context;
    private Subscription connectionSubscription = null;
    private Subscription activitySubscription;
    private TaskScheduler simulator;

    public SimulatedDeviceConnector(Context context) {
        this.context = context;
        this.simulator = new TaskScheduler(context);
        this.batteryReceiver = new BatteryLevelReceiver();
    }

    @Override
    public void connect2(DashDevice device) {
        // Non-demo devices are rejected with IllegalArgumentException before any state is posted.
        if (!BluetoothHelper.isDemoDevice(device)) {
            throw new IllegalArgumentException("Device must be a simulated dash device");
        }
        notifyConnectionState(DeviceStatus.ConnectionState.DEVICE_CONNECTING, device);
        // Kept so that an eject2 within the first second cancels the timer, and the bonded state
        // is then never posted.
        connectionSubscription = Observable.timer(1L, TimeUnit.SECONDS).subscribe(tick -> onSimulatedConnected(device));
    }

    private void onSimulatedConnected(DashDevice device) {
        notifyConnectionState(DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED, device);
        startActivityStream();
        initDevice();
    }

    private void startActivityStream() {
        activitySubscription = DashBridge.INSTANCE.activity.observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe(activityState -> {
                    // State 0 starts an activity measurement task with argument 0, and state 1
                    // simulates subscribing to activity measurement; other states are ignored.
                    // Null states are removed by the filter above.
                    switch (activityState.state) {
                        case 0:
                            simulator.startCustomTask(DataExchangeType.ACTIVITY_MEASUREMENT, 0);
                            break;
                        case 1:
                            simulator.simulate(new BleCommand.CustomSubscribeCommand(DataExchangeType.ACTIVITY_MEASUREMENT));
                            break;
                        default:
                            break;
                    }
                });
    }

    private void initDevice() {
        // Each command goes through handleGattCommand2, so all of them run about 250 ms later
        // rather than now.
        sendCommands(BleCommand.firmwareRevision,
                BleCommand.modelNumber,
                BleCommand.serialNumber,
                BleCommand.dataAvailableSubscribe,
                BleCommand.stateInformationRight
        );
        // If this never ran, the unregister call in unsubscribe does nothing, because the receiver
        // tracks its own registered flag.
        batteryReceiver.register(context);
    }

    private void sendCommands(BleCommand... commands) {
        for (BleCommand command : commands) {
            handleGattCommand2(command);
        }
    }

    private void notifyConnectionState(DeviceStatus.ConnectionState state, DashDevice device) {
        DashBridge.INSTANCE.connectionState.onBluetoothEvent(new DeviceStatus(state, device));
    }

    @Override
    public void eject2(DashDevice device) {
        unsubscribe();
        recreateSimulator();
        notifyConnectionState(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED, device);
    }

    private void unsubscribe() {
        RxUtils.unsubscribeAll(connectionSubscription, activitySubscription);
        batteryReceiver.unregister(context);
    }

    private void recreateSimulator() {
        // The old scheduler is shut down before it is replaced. The 250 ms command timers read the
        // simulator field when they fire, so a command still pending when eject2 runs goes to the
        // new simulator.
        simulator.shutdown();
        simulator = new TaskScheduler(context);
    }

    @Override
    public void handleGattCommand2(BleCommand command) {
        // This timer's subscription is not stored, so unsubscribe does not cancel it. When
        // simulate returns false, the command had no simulation and is only logged.
        Observable.timer(250L, TimeUnit.MILLISECONDS)
                .subscribe(tick -> {
                    if (!simulator.simulate(command)) {
                        Timber.w("gatt command handling could not be simulated: %s", command);
                    }
                });
    }

    /**
     * Unlike eject2, this does not shut the simulator down and posts no state change.
     */
    public void destroy() {
        unsubscribe();
    }

    private BatteryLevelReceiver batteryReceiver;
}
