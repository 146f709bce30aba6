/*
 * Fallback connector that calls the platform's three-argument connectGatt with autoConnect false
 * and requests no transport. The Func3 form casts its untyped arguments and delegates to connect,
 * returning the BluetoothGatt as an Object.
 */
package com.rentenia.dash.lib.dash.peripheral.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.rentenia.dash.lib.dash.peripheral.control.callback.GattCallbackHub;

import rx.functions.Func3;

class FrameworkGattConnector implements Func3 {

    @Override
    public Object call(Object device, Object context, Object gattCallbacks) {
        return connect((BluetoothDevice) device, (Context) context, (GattCallbackHub) gattCallbacks);
    }

    public BluetoothGatt connect(BluetoothDevice device, Context context, GattCallbackHub gattCallbacks) {
        return device.connectGatt(context, false, gattCallbacks);
    }

}
