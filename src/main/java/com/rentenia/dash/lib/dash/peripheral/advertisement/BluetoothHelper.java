/*
 * Static helpers that fetch the Bluetooth adapter from the system BluetoothManager, resolve a
 * DashDevice to a platform BluetoothDevice with that adapter, and tell the DemoDevice placeholder
 * apart from real devices.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.rentenia.dash.lib.dash.DashDevice;

public class BluetoothHelper {

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public static BluetoothDevice getDevice(DashDevice dashDevice, Context context) {
        return DashDevice.toRemoteDevice(dashDevice, getBluetoothAdapter(context));
    }

    public static boolean isDemoDevice(DashDevice device) {
        // This checks the runtime class, so any subclass of DemoDevice also counts as a demo
        // device.
        return device instanceof DemoDevice;
    }
}
