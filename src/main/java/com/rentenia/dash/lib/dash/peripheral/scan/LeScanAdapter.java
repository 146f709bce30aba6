/*
 * Adapts the pre-Lollipop scan callback: parses each raw scan record into an advertisement and
 * forwards it to the listener according to its kind.
 */
package com.rentenia.dash.lib.dash.peripheral.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.rentenia.dash.lib.dash.peripheral.advertisement.Advertisement;
import com.rentenia.dash.lib.dash.peripheral.advertisement.AdvertisementParser;

class LeScanAdapter implements BluetoothAdapter.LeScanCallback {

    private final ScanListener listener;

    LeScanAdapter(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Advertisement advertisement = AdvertisementParser.parse(scanRecord);

        // Kind -1 is ignored; kind 0 reports major version 0; kind 1 reports its major version;
        // kind 2 goes to onDeviceFoundWithData with both versions and the firmware string; other
        // kinds are only logged. The casts rely on the parser returning the matching subclass for
        // kinds 1 and 2.
        switch (advertisement.getKind()){
            case -1:
                break;

            case 0:
                listener.onDeviceFound(device, rssi, 0);
                break;

            case 1:
                Advertisement.VersionedAdvertisement versionedAdvertisement = (Advertisement.VersionedAdvertisement) advertisement;
                listener.onDeviceFound(device, rssi, versionedAdvertisement.majorVersion);
                break;

            case 2:
                Advertisement.FirmwareAdvertisement firmwareAdvertisement = (Advertisement.FirmwareAdvertisement) advertisement;
                listener.onDeviceFoundWithData(device, rssi, firmwareAdvertisement.majorVersion, firmwareAdvertisement.minorVersion, firmwareAdvertisement.firmwareVersion);
                break;

            default:
                timber.log.Timber.w("cannot specify packet type: %d", advertisement.getKind());
                break;
        }
    }
}
