/*
 * Adapts Lollipop scan results to ScanListener: takes the raw advertisement bytes from each
 * result's scan record, parses them, and forwards the device, RSSI and parsed version data with
 * the same kind mapping as the pre-Lollipop adapter. Scan failures are only logged.
 */
package com.rentenia.dash.lib.dash.peripheral.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import com.rentenia.dash.lib.dash.peripheral.advertisement.Advertisement;
import com.rentenia.dash.lib.dash.peripheral.advertisement.AdvertisementParser;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ScanCallbackAdapter extends ScanCallback {

    private final ScanListener listener;

    ScanCallbackAdapter(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        ScanRecord record = result.getScanRecord();
        // A result without a scan record is dropped, since there are no bytes to parse.
        if (record != null) {
            byte[] scanData = record.getBytes();
            BluetoothDevice device = result.getDevice();
            int rssi = result.getRssi();

            Advertisement advertisement = AdvertisementParser.parse(scanData);
            // Kind -1 is ignored, 0 reports major version 0, 1 reports its major version, and 2
            // also reports the minor version and firmware string; the casts assume the parser
            // returns the subclass for kinds 1 and 2. Other kinds are logged.
            switch (advertisement.getKind()) {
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

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // Only the error code is logged; the scanner's scanning flag is not changed here.
        timber.log.Timber.e("BLE scan failed with code %d", errorCode);
    }

}
