/*
 * Wraps one BluetoothGatt, opened through a GattConnector with a fixed callback hub, and forwards
 * connect, disconnect, close, service discovery and status reads to it. connect must succeed
 * before any method other than isConnectedTo, because gatt is assigned only there and the others
 * dereference it.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

import android.bluetooth.BluetoothGatt;

import com.rentenia.dash.lib.dash.peripheral.control.callback.GattCallbackHub;
import com.rentenia.dash.lib.dash.peripheral.gatt.GattConnector;

public class GattConnection {

    private BluetoothGatt gatt;
    private GattConnector connector;
    private GattCallbackHub connectionTarget;

    public GattConnection(GattConnector connector, GattCallbackHub target) {
        this.connector = connector;
        this.connectionTarget = target;
    }

    public boolean connect() {
        gatt = connector.connect(connectionTarget);
        // False means the connector returned null, which leaves gatt null as well.
        return gatt != null;
    }

    public boolean connectGatt() {
        return gatt.connect();
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void disconnect() {
        gatt.disconnect();
    }

    public void close() {
        gatt.close();
    }

    public void disconnectAndClose() {
        gatt.disconnect();
        gatt.close();
    }

    public boolean discoverServices() {
        return gatt.discoverServices();
    }

    public boolean isStatusReadable() {
        return CharacteristicReader.readStatus(gatt);
    }

    public boolean isConnectedTo(String deviceAddress) {
        // Safe to call before connect: a null gatt gives false rather than an exception.
        return gatt != null && gatt.getDevice().getAddress().equals(deviceAddress);
    }
}
