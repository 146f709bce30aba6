/*
 * Immutable holder of one GATT callback's status code, its new connection state and the
 * BluetoothGatt it came from.
 */
package com.rentenia.dash.lib.dash.peripheral.state2;

import android.bluetooth.BluetoothGatt;

public class GattStateChange {
    public final int status;
    public final int newState;
    public final BluetoothGatt gatt;

    public GattStateChange(int status, int newState, BluetoothGatt gatt) {
        this.status = status;
        this.newState = newState;
        this.gatt = gatt;
    }
}
