/*
 * Holds one BluetoothDevice and Context so callers connect by passing only a GattCallbackHub. Each
 * connect call builds a fresh ReflectiveGattConnector, which tries the LE-transport connectGatt
 * first and otherwise falls back to the framework call.
 */
package com.rentenia.dash.lib.dash.peripheral.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.rentenia.dash.lib.dash.peripheral.control.callback.GattCallbackHub;

public class DeviceGattConnector implements GattConnector {

    private final BluetoothDevice device;
    private final Context context;

    public DeviceGattConnector(BluetoothDevice device, Context context) {
        this.device = device;
        this.context = context;
    }

    @Override
    public BluetoothGatt connect(GattCallbackHub gattCallbacks) {
        ReflectiveGattConnector reflectiveConnector = new ReflectiveGattConnector();
        return reflectiveConnector.connect(device, context, gattCallbacks);
    }
}
