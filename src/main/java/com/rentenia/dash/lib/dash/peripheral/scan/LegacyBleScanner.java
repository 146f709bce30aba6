/*
 * Scans through the adapter's startLeScan with a LeScanAdapter, tracking whether a scan runs so
 * that start and stop are not repeated.
 */
package com.rentenia.dash.lib.dash.peripheral.scan;

import android.bluetooth.BluetoothAdapter;

class LegacyBleScanner extends BleScanner {

    private final BluetoothAdapter adapter;

    private final LeScanAdapter leCallback;

    private boolean scanning;

    LegacyBleScanner(BluetoothAdapter adapter, ScanListener listener) {
        this.adapter = adapter;
        this.leCallback = new LeScanAdapter(listener);
    }

    @Override
    public void run() {
        if(!scanning) {
            startScan();
        }
    }

    @Override
    protected void startScan() {
        // scanning holds the start result, so after a failed start the next run tries again and
        // stopScan does nothing.
        scanning = adapter.startLeScan(leCallback);

        if (!scanning) {
            timber.log.Timber.e("Failed to start the BLE device scan.");
        }
    }

    @Override
    public void stopScan() {
        if (scanning) {
            adapter.stopLeScan(leCallback);
            scanning = false;
        }
    }
}
