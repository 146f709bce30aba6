/*
 * Turns each connection-state event from the GattCallbackHub into a state code and hands it to the
 * GattStateListener.
 */
package com.rentenia.dash.lib.dash.peripheral.control.callback;

import com.rentenia.ble.GattEvent;
import com.rentenia.dash.lib.dash.peripheral.control.GattStateListener;

import rx.Subscription;

import timber.log.Timber;

public class ConnectionStateHandler {

    private GattStateListener listener;

    public Subscription subscribe(GattStateListener listener, GattCallbackHub hub) {
        this.listener = listener;
        return hub.connectionStateObservable()
            .subscribe(this::onConnectionStateChange);
    }

    public void onConnectionStateChange(GattEvent.ConnectionEvent event) {
        logEvent(event);
        int state = toStateCode(event);
        listener.onGattStateChanged(state, event.gatt);
    }

    /**
     * Connected and OK gives 1, and connected but not OK gives 2. Not connected with a connection
     * error gives 12, and any other disconnect gives 0.
     */
    private int toStateCode(GattEvent.ConnectionEvent event) {
        return event.isConnected()
            ? event.isConnectedOk()
            ? 1
            : 2
            : event.isConnectionError()
            ? 12
            : 0;
    }

    private void logEvent(GattEvent.ConnectionEvent event) {
        Timber.d("%s", event);
    }
}
