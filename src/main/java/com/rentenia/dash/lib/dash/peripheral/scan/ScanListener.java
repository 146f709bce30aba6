/*
 * Receives scan hits, either with the major version alone or with minor version and firmware
 * string.
 */
package com.rentenia.dash.lib.dash.peripheral.scan;

import android.bluetooth.BluetoothDevice;

public interface ScanListener {
    void onDeviceFound(BluetoothDevice device, int rssi, int majorVersion);
    void onDeviceFoundWithData(BluetoothDevice device, int rssi, int majorVersion, int minorVersion, String firmwareVersion);
}
