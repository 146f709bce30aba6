/*
 * Starts a read of the firmware revision characteristic in the device information service;
 * GattConnection.isStatusReadable calls it on its connection.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.rentenia.ble.GattUuids;

public class CharacteristicReader {

    public static boolean readStatus(BluetoothGatt gatt) {
        BluetoothGattCharacteristic characteristic = findStatusCharacteristic(gatt);
        // Returns false without touching gatt when the service or characteristic is absent; true
        // only means Android started the read, and the value arrives later through the GATT
        // callback.
        return characteristic != null && gatt.readCharacteristic(characteristic);
    }

    private static BluetoothGattCharacteristic findStatusCharacteristic(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(GattUuids.DEVICE_INFO_SERVICE);
        return service != null ? service.getCharacteristic(GattUuids.FIRMWARE_REVISION_UUID) : null;
    }
}
