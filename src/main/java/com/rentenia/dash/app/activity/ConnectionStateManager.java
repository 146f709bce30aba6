/*
 * Reacts on the main thread to changes in the bridge's device connection state. It stops discovery
 * while connecting, subscribes to heart rate once bonded, resets app and bridge state on
 * disconnect, and restarts discovery after a lost connection. The subscription returned by
 * getSubscription belongs to the caller. The internal composite holds only waits for Bluetooth to
 * come back on; release cancels them and replaces the composite, so the manager stays usable.
 */
package com.rentenia.dash.app.activity;

import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

import static com.rentenia.dash.app.state.AppState.APP_STATE;

class ConnectionStateManager implements ReleasableManager {

    private final ActivityHost host;

    /**
     * Holds only the one-shot waits added by startDiscoveryIfNeeded, never the connection-state
     * subscription itself.
     */
    private CompositeSubscription subscription;

    ConnectionStateManager(ActivityHost host) {
        this.host = host;
        subscription = new CompositeSubscription();
    }

    @Override
    public Subscription getSubscription() {

        return getConnectionStateObservable()
                .subscribe(this::onConnectionState);
    }

    @Override
    public void release() {
        RxUtils.unsubscribeAll(subscription);
        subscription = new CompositeSubscription();
    }

    private Observable<DeviceStatus> getConnectionStateObservable() {

        // Consecutive equal statuses, as judged by DeviceStatus.equals, are dropped, so a repeated
        // state does not resend its command.
        return DashBridge.INSTANCE.connectionState.state.observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void onConnectionState(DeviceStatus status) {
        // Any state not listed in the cases falls to default and is ignored.
        switch (status.state) {
            case DEVICE_CONNECTING:
            case DEVICE_RECONNECTING:
                stopDiscovery();
                break;
            case DEVICE_CONNECTED_BONDED:
                enableAutoHr();
                break;
            case DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND:
                waitForBond();
                break;
            case DEVICE_DISCONNECTED:
                resetState();
                break;
            case DEVICE_CONNECTION_LOST:
                startDiscoveryIfNeeded();
                break;
            default:
                break;
        }
    }

    void stopDiscovery() {
        DashBridge.INSTANCE.eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.STOP_DISCOVERY));
    }

    void resetState() {
        // Uses the same reset pair, in the same order, as BluetoothOffManager uses when Bluetooth
        // turns off.
        APP_STATE.reset();
        DashBridge.INSTANCE.reset();
    }

    void waitForBond() {
        // nop
    }

    void enableAutoHr() {
        Boolean autoHrRequested = APP_STATE.settings.autoHrRequested.get();
        // Trigger enable HR unless explicitly disabled; a null state counts as requested.
        if (autoHrRequested != Boolean.FALSE) {
            DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.heartRateSubscribe);
        }
    }

    void startDiscoveryIfNeeded() {
        if (BluetoothMonitor.instance.getEnabledObservable().get() == Boolean.TRUE) {
            DashBridge.INSTANCE.eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.START_DISCOVERY));
        } else {
            // wait until bluetooth is enabled again
            subscription.add(BluetoothMonitor.instance
                    .getEnabledObservable().observe()
                    .first(state -> state == Boolean.TRUE)
                    .subscribe(state -> {
                        // first(predicate) emits the first TRUE and then completes, so this runs
                        // at most once per wait. The wait sits in the composite, so release
                        // cancels it if the activity pauses first.
                        Timber.d("Starting BLE device discovery.");
                        DashBridge.INSTANCE.eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.START_DISCOVERY));
                    }));
        }
    }
}
