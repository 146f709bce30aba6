/*
 * Drives one GATT connection through a GattStateMachine by turning Bluetooth and GATT callbacks
 * into integer transition codes. start subscribes three callback handlers to the GattCallbackHub,
 * and they report back through onGattStateChanged. It then starts the PeriodicTimer and opens the
 * GattConnection. Each transition the machine returns has its guard tested, and a failed guard
 * leads to reconnect. start must run before reconnect, disconnect or the event handlers, which use
 * the timer and connection it creates.
 */
package com.rentenia.dash.lib.dash.peripheral.control;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.dash.BondStateReceiver;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.advertisement.GattConnection;
import com.rentenia.dash.lib.dash.peripheral.advertisement.PeriodicTimer;
import com.rentenia.dash.lib.dash.peripheral.connection.GattEventListener;
import com.rentenia.dash.lib.dash.peripheral.control.callback.CharacteristicReadHandler;
import com.rentenia.dash.lib.dash.peripheral.control.callback.ConnectionStateHandler;
import com.rentenia.dash.lib.dash.peripheral.control.callback.GattCallbackHub;
import com.rentenia.dash.lib.dash.peripheral.control.callback.ServicesDiscoveredHandler;
import com.rentenia.dash.lib.dash.peripheral.gatt.GattConnector;
import com.rentenia.dash.lib.dash.peripheral.state.GattStateMachine;
import com.rentenia.dash.lib.dash.peripheral.state.Transition;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import java.util.concurrent.TimeUnit;

public class ConnectionController implements GattStateListener, GattEventListener {

    /**
     * Connection made by start; it is null until then, which is why the Bluetooth-off handler
     * checks it.
     */
    private GattConnection bondState;

    Subscription connectionStateSubscription;
    Subscription servicesSubscription;
    Subscription characteristicSubscription;
    /**
     * Holds delayed timer tasks and bond waits so resetSubscriptions can cancel them together; it
     * is replaced each time it is reset.
     */
    CompositeSubscription subscriptions;
    Subscription bluetoothStateSubscription;

    private final GattStateMachine gattSubject;
    private PeriodicTimer deviceHelper;
    /**
     * Last code passed to onGattStateChanged, 0 before any arrives; disconnect and the delayed
     * bond check read it.
     */
    private int gattStatus;

    public ConnectionController(GattStateMachine subject) {
        gattSubject = subject;
        subscriptions = new CompositeSubscription();
        // Registered in the constructor, so Bluetooth being turned off is watched from creation
        // until onBluetoothOff releases it.
        subscribeToBluetoothState();
    }

    private void subscribeToBluetoothState() {
        bluetoothStateSubscription = BluetoothMonitor.instance
            .getEnabledObservable()
            .observe()
            .compose(RxUtils.subscribeIoObserveIo())
            .filter(RxUtils.NOT_NULL_PREDICATE)
            .filter(enabled -> !enabled)
            .subscribe(enabled -> {
                if(bondState != null) {
                    gattSubject.transition(0, bondState);
                }
            });
    }

    private void attachHelper(PeriodicTimer timer) {
        this.deviceHelper = timer;
        deviceHelper.start();
    }

    public void start(GattConnector connector, GattCallbackHub hub, PeriodicTimer timer) {
        // Handlers subscribe before connect so the first connection callbacks reach
        // onGattStateChanged; the hub's PublishSubjects do not replay earlier events.
        createSubscriptions(hub);
        attachHelper(timer);
        createBondState(connector, hub);
    }

    private void createBondState(GattConnector connector, GattCallbackHub hub) {
        bondState = new GattConnection(connector, hub);

        // The machine gets 7 when connect returns true and 8 when it returns false; these
        // transitions' guards are not tested here.
        if (bondState.connect()) {
            gattSubject.transition(7, bondState);
        } else {
            gattSubject.transition(8, bondState);
        }
    }

    private void createSubscriptions(GattCallbackHub hub) {
        connectionStateSubscription = createConnectionStateSubscription(hub);
        servicesSubscription = createServicesSubscription(hub);
        characteristicSubscription = bondResult(hub);
    }

    private Subscription createConnectionStateSubscription(GattCallbackHub hub) {
        return new ConnectionStateHandler()
            .subscribe(this, hub);
    }

    private Subscription createServicesSubscription(GattCallbackHub hub) {
        return new ServicesDiscoveredHandler()
            .subscribe(this, hub);
    }

    private Subscription bondResult(GattCallbackHub hub) {
        return new CharacteristicReadHandler()
            .subscribe(this, hub);
    }

    public void reconnect() {
        stopPendingTask();

        // Code 8 is also what the read and service-discovery handlers report on failure. When this
        // guard fails, checkActionResult leads back here.
        Transition transition = gattSubject.transition(8, bondState);
        checkActionResult(transition);
    }

    public void disconnect() {
        stopPendingTask();
        resetSubscriptions();

        // A non-zero last state sends transition 6 and tests its guard without using the result. A
        // last state of 0, including when none was reported, closes the connection directly,
        // resets the machine and releases the handler subscriptions.
        if (gattStatus != 0) {
            Transition transition = gattSubject.transition(6, bondState);
            transition.guard.test();
            DashBridge.INSTANCE.connectionState.onBluetoothEvent(new DeviceStatus(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED));
        } else {
            bondState.close();
            DashBridge.INSTANCE.connectionState.onBluetoothEvent(new DeviceStatus(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED));
            gattSubject.reset();
            onDisconnected();
        }
    }

    @Override
    public void onGattStateChanged(int state, BluetoothGatt gatt) {
        gattStatus = state;
        Transition transition = gattSubject.transition(state, bondState);

        // 4: a characteristic read was refused, 2: connected with an error status
        if(state == 4) {
            // A refused read (code 4) still has its guard tested at once, and a five-second bond
            // check is queued as well.
            scheduleBondCheck();
        } else if(state == 2) {
            scheduleReconnect(transition);
            // Code 2 skips the immediate guard test; the same transition is tested once, two
            // seconds later.
            return;
        }

        checkActionResult(transition);
    }

    private void scheduleBondCheck() {
        subscriptions.add(Observable
            .timer(5, TimeUnit.SECONDS)
            .compose(RxUtils.subscribeIoObserveIo())
            .subscribe(tick -> {
                // Acts only if no other state arrived during the five seconds, so a later code
                // such as 5 prevents the move to 13.
                if(gattStatus == 4) {
                    checkActionResult(gattSubject.transition(13, bondState));
                }
            }));
    }

    private void scheduleReconnect(Transition transition) {
        subscriptions.add(Observable
            .timer(2, TimeUnit.SECONDS)
            .compose(RxUtils.subscribeIoObserveIo())
            .subscribe(tick -> {
                Timber.d("connect() again");
                checkActionResult(transition);
            }));
    }

    private void checkActionResult(Transition transition) {
        if(! transition.guard.test()) {
            onActionFailed();
        }
    }

    private void onActionFailed() {
        Timber.d("next action failed");
        reconnect();
    }

    public void resetBond() {
        gattSubject.transition(9, bondState);
    }

    @Override
    public void onGattEvent(DeviceStatus.ConnectionState state, BluetoothGatt gatt) {
        // States other than these four are ignored.
        switch (state) {
            case DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND:
                waitForBonding();
                break;
            case DEVICE_CONNECTED_BONDED:
                onBonded();
                break;
            case DEVICE_CONNECTION_LOST:
                onConnectionLost();
                break;
            case DEVICE_DISCONNECTED:
                onDisconnected();
                break;
        }
    }

    private void waitForBonding() {
        stopPendingTask();

        // Waits for the first bond-state change for this connection's device that is not
        // BOND_BONDING. Five seconds later it passes 10 for BOND_BONDED, or 11 for any other
        // state, to the machine. The wait lives in subscriptions, so resetSubscriptions cancels
        // it.
        subscriptions.add(BluetoothMonitor.instance
            .getEvents()
            .filter(event -> isRelevantBondEvent(event))
            .take(1)
            .compose(RxUtils.subscribeIoObserveIo())
            .delay(5L, TimeUnit.SECONDS)
            .subscribe (
                (event) -> {
                    int bondCode = toBondCode(event);
                    gattSubject.transition(bondCode, bondState);
                },
                (error) -> {
                    Timber.w(error, "bonding subscription error");
                }
            ));
    }

    private boolean isRelevantBondEvent(BondStateReceiver.BondStateEvent event) {
        return event.bondState != BluetoothDevice.BOND_BONDING
            && bondState.isConnectedTo(event.address);
    }

    private int toBondCode(BondStateReceiver.BondStateEvent event) {
        return event.bondState == BluetoothDevice.BOND_BONDED
            ? 10
            : 11;
    }

    private void stopPendingTask() {
        // Needs the deviceHelper set by start; the timer is stopped only when it reports itself
        // running.
        if (deviceHelper.isRunning()) {
            deviceHelper.stop();
        }
    }

    public void onBonded() {
        stopPendingTask();
        // The connection-state handler stays subscribed after bonding; only service-discovery and
        // read callbacks stop reaching this controller.
        RxUtils.unsubscribeAll(servicesSubscription, characteristicSubscription);
    }

    public void onConnectionLost() {
        stopPendingTask();
        resetSubscriptions();
        // Unlike onDisconnected, this path also closes the GattConnection.
        bondState.close();
        RxUtils.unsubscribeAll(connectionStateSubscription, servicesSubscription, characteristicSubscription);
    }

    public void onDisconnected() {
        resetSubscriptions();
        RxUtils.unsubscribeAll(
            connectionStateSubscription,
            servicesSubscription,
            characteristicSubscription);
    }

    public void onBluetoothOff() {
        resetSubscriptions();
        // The only path that also releases the Bluetooth-state subscription made in the
        // constructor; nothing here subscribes to it again.
        RxUtils.unsubscribeAll(
            connectionStateSubscription,
            servicesSubscription,
            characteristicSubscription,
            bluetoothStateSubscription);
    }

    private void resetSubscriptions() {
        RxUtils.unsubscribeAll(subscriptions);
        // A new CompositeSubscription is needed because an RxJava CompositeSubscription that has
        // been unsubscribed unsubscribes anything added to it later at once.
        subscriptions = new CompositeSubscription();
    }

}
