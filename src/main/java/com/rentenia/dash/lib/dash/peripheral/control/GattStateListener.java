/*
 * Callback that takes a GATT state code and its BluetoothGatt.
 */
package com.rentenia.dash.lib.dash.peripheral.control;

import android.bluetooth.BluetoothGatt;

public interface GattStateListener {
    void onGattStateChanged(int state, BluetoothGatt gatt);
}
