/*
 * Turns each service-discovery event from the GattCallbackHub into a state code for the
 * GattStateListener: 3 when the status is GATT_SUCCESS and 8 for any other status.
 */
package com.rentenia.dash.lib.dash.peripheral.control.callback;

import android.bluetooth.BluetoothGatt;

import com.rentenia.ble.GattEvent;
import com.rentenia.dash.lib.dash.peripheral.control.GattStateListener;

import rx.Subscription;

import timber.log.Timber;

public class ServicesDiscoveredHandler {

    private GattStateListener listener;

    public Subscription subscribe(GattStateListener listener, GattCallbackHub hub) {
        this.listener = listener;
        // The listener is stored before subscribing so it is set when the first event arrives.
        return hub.servicesObservable().subscribe(this::onServicesDiscovered);
    }

    public void onServicesDiscovered(GattEvent.ServiceDiscoveryEvent event) {
        logEvent(event);
        if (isSuccess(event)) {
            listener.onGattStateChanged(3, event.gatt);
        } else {
            listener.onGattStateChanged(8, event.gatt);
        }
    }

    private boolean isSuccess(GattEvent.ServiceDiscoveryEvent event) {
        return event.status == BluetoothGatt.GATT_SUCCESS;
    }

    private void logEvent(GattEvent.ServiceDiscoveryEvent event) {
        Timber.d("%s", event);
    }

}
