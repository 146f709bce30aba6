/*
 * Turns each characteristic-read event from the GattCallbackHub into a state code for the
 * GattStateListener: 4 for a refused read, 5 for success and 8 for any other status.
 */
package com.rentenia.dash.lib.dash.peripheral.control.callback;

import android.bluetooth.BluetoothGatt;

import com.rentenia.ble.GattEvent;
import com.rentenia.dash.lib.dash.peripheral.control.GattStateListener;

import rx.Subscription;

import timber.log.Timber;

public class CharacteristicReadHandler {

    private GattStateListener listener;

    /**
     * The listener is stored before subscribing so it is set when events arrive.
     */
    public Subscription subscribe(GattStateListener listener, GattCallbackHub hub) {
        this.listener = listener;
        return hub.characteristicReadObservable().subscribe(this::onCharacteristicRead);
    }

    public void onCharacteristicRead(GattEvent.CharacteristicReadEvent event) {
        logEvent(event);
        int gattStateEvent = toReadStateCode(event);
        listener.onGattStateChanged(gattStateEvent, event.gatt);
    }

    private void logEvent(GattEvent.CharacteristicReadEvent event) {
        Timber.d("%s", event);
    }

    /**
     * Example: status 137 gives 4, 0 (GATT_SUCCESS) gives 5 and 1 gives 8. Status 8 maps to 4, not
     * 8, because the refused check runs first.
     */
    private int toReadStateCode(GattEvent.CharacteristicReadEvent event) {
        return isErrorStatus(event)
            ? 4
            : event.status == BluetoothGatt.GATT_SUCCESS
            ? 5
            : 8;
    }

    // read refused by the device: statuses 137, 5 and 8
    private boolean isErrorStatus(GattEvent.CharacteristicReadEvent event) {
        return event.status == 137
            || event.status == 5
            || event.status == 8;
    }

}
