/*
 * Connects a preset device using the given callback hub and returns its BluetoothGatt.
 */
package com.rentenia.dash.lib.dash.peripheral.gatt;

import android.bluetooth.BluetoothGatt;

import com.rentenia.dash.lib.dash.peripheral.control.callback.GattCallbackHub;

public interface GattConnector {

    BluetoothGatt connect(GattCallbackHub gattCallbacks);
}
