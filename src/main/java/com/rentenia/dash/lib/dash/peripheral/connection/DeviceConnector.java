/*
 * Drives a real device connection. A single GattStateMachine is shared by the ConnectionController
 * and a ConnectionStateMonitor, and the monitor reports mapped state changes to this class, the
 * controller and the ConnectionStateNotifier. connect2 starts a short Bluetooth discovery,
 * cancelled two seconds later, creates a fresh GattCallbackHub, and subscribes to a task that asks
 * the controller to open the GATT connection. When a bonded connection is reported, the
 * GattCommandQueue starts on that BluetoothGatt with the same hub, queues its setup, and then
 * receives the handleGattCommand2 commands. A lost or ended connection, or destroy, resets the
 * controller, stops the queue and clears the hub.
 */
package com.rentenia.dash.lib.dash.peripheral.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.peripheral.advertisement.BluetoothHelper;
import com.rentenia.dash.lib.dash.peripheral.advertisement.PeriodicTimer;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.dash.peripheral.gatt2.GattCommandQueue;
import com.rentenia.dash.lib.dash.peripheral.control.ConnectionController;
import com.rentenia.dash.lib.dash.peripheral.control.callback.GattCallbackHub;
import com.rentenia.dash.lib.dash.peripheral.gatt.DeviceGattConnector;
import com.rentenia.dash.lib.dash.peripheral.state.GattStateMachine;
import com.rentenia.dash.lib.dash.peripheral.state2.ConnectionStateNotifier;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import timber.log.Timber;

import java.util.concurrent.TimeUnit;

public class DeviceConnector implements GattEventListener, PeripheralListener {

    private final Context context;

    private final ConnectionStateNotifier advertisementTracker;
    private final ConnectionStateMonitor stateMonitor;

    /**
     * The field named commandQueue holds the ConnectionController; gattHandler holds the
     * GattCommandQueue.
     */
    private final ConnectionController commandQueue;
    private final GattCommandQueue gattHandler;

    /**
     * Replaced on every connect2 and shared by the controller and gattHandler. It is null until
     * the first connect2, which is why reset checks it.
     */
    private GattCallbackHub gattSession;

    public DeviceConnector(Context context) {
        this.context = context;

        GattStateMachine machine = new GattStateMachine();
        this.commandQueue = new ConnectionController(machine);

        this.gattHandler = new GattCommandQueue();

        this.advertisementTracker = new ConnectionStateNotifier();

        this.stateMonitor = new ConnectionStateMonitor(machine);
        // Listeners are notified in this order, so this class handles a bonded connection before
        // the controller and the tracker see it.
        this.stateMonitor.addListeners(this, commandQueue, advertisementTracker);
        this.stateMonitor.start();
    }

    @Override
    public void connect2(DashDevice device) {
        logConnecting(device);

        advertisementTracker.setListener(device);
        // The discovery result only decides whether to cancel discovery two seconds later. The
        // connect task below starts right away, not after the timer.
        startDiscovery2(2).subscribe(discovering -> {
            if (discovering) {
                BluetoothAdapter adapter = BluetoothHelper.getBluetoothAdapter(context);
                adapter.cancelDiscovery();
            }
        });
        runTask(createConnectTask(device));
    }

    private Observable<Boolean> createConnectTask(DashDevice device) {
        BluetoothDevice dev = BluetoothHelper.getDevice(device, context);
        return createGattConnectTask(dev);
    }

    /**
     * gattSession is assigned here, before any subscription, so handleGattConnected uses the hub
     * from the latest connect2. Because of defer, each subscription builds its own
     * DeviceGattConnector and PeriodicTimer, and each timer tick calls resetBond.
     */
    private Observable<Boolean> createGattConnectTask(BluetoothDevice device) {
        gattSession = new GattCallbackHub();
        return Observable.defer(() ->
                Observable.create( subscriber ->
                        commandQueue.start(
                                new DeviceGattConnector(
                                        device,
                                        context
                                ),
                                gattSession,
                                new PeriodicTimer(
                                        tick -> commandQueue.resetBond()
                                )
                        )
                )
        );
    }

    /**
     * take(1) ends the subscription after the first emitted value. The returned Subscription is
     * not kept, so nothing here can cancel the task.
     */
    private void runTask(Observable<Boolean> task) {
        task
                .compose(RxUtils.observeOnMainThread())
                .take(1)
                .subscribe();
    }

    private Observable<Boolean> startDiscovery2(long discoveryTimeSeconds) {
        BluetoothAdapter adapter = BluetoothHelper.getBluetoothAdapter(context);
        // startDiscovery reports whether discovery began; that value is captured now and emitted
        // once after the delay.
        boolean discovering = adapter.startDiscovery();
        return Observable.timer(discoveryTimeSeconds, TimeUnit.SECONDS).concatMap(tick -> {
            return Observable.just(discovering);
        }).compose(RxUtils.observeOnMainThread());
    }

    @Override
    public void onGattEvent(DeviceStatus.ConnectionState state, BluetoothGatt device) {
        // Other states need no action in this class.
        switch(state) {
            case DEVICE_CONNECTED_BONDED:
                handleGattConnected(device);
                break;
            case DEVICE_CONNECTION_LOST:
                onConnectionLost();
                break;
            case DEVICE_DISCONNECTED:
                onDisconnected();
                break;
            default:
                break;
        }
    }

    private void handleGattConnected(BluetoothGatt gatt) {
        // start gives the queue the connected gatt and the current hub before the setup commands
        // are queued.
        gattHandler.start(gatt, gattSession);
        gattHandler.enqueueSetup();
    }

    private void onDisconnected() {
        reset();
    }

    private void onConnectionLost() {
        reset();
    }

    private void logConnecting(DashDevice device) {
        Timber.d("Connecting to device: %s", device);
    }

    @Override
    public void eject2(DashDevice device) {
        // Only asks the controller to disconnect. gattHandler and the hub are torn down in reset
        // when a disconnected or lost event reaches onGattEvent.
        commandQueue.disconnect();
    }

    @Override
    public void handleGattCommand2(BleCommand command) {
        gattHandler.enqueue(command);
    }

    /**
     * reset runs before stop, so the monitor is still subscribed while the controller is told
     * Bluetooth is off.
     */
    public void destroy() {
        reset();
        stateMonitor.stop();
    }

    private void reset() {
        commandQueue.onBluetoothOff();
        gattHandler.stop();
        if (gattSession != null) {
            gattSession.clearSubjects();
        }
    }

}
