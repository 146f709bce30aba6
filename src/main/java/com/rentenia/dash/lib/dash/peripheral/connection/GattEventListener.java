/*
 * Callback that receives a mapped connection state together with the BluetoothGatt it came from.
 */
package com.rentenia.dash.lib.dash.peripheral.connection;

import android.bluetooth.BluetoothGatt;

import com.rentenia.dash.lib.dash.DeviceStatus;

public interface GattEventListener {
    void onGattEvent(DeviceStatus.ConnectionState state, BluetoothGatt device);
}
