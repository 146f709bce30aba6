/*
 * Scans through BluetoothLeScanner, with a filter that admits only advertisements carrying the
 * data-exchange service UUID, and sends results to a ScanCallbackAdapter. The filter and settings
 * are static and built once when the class loads. The scanning flag makes repeated run calls start
 * only one scan, and stopScan clears it.
 */
package com.rentenia.dash.lib.dash.peripheral.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.rentenia.ble.GattUuids;

import java.util.Collections;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LollipopBleScanner extends BleScanner {

    private static final List<ScanFilter> filters
            = Collections.singletonList(new ScanFilter.Builder()
            .setServiceUuid(new ParcelUuid(GattUuids.DATA_EXCHANGE_SERVICE))
            .build());
    private static final ScanSettings settings
            = buildSettings().build();
    private final ScanCallback callback;
    private final BluetoothAdapter adapter;
    private BluetoothLeScanner scanner;
    private boolean scanning;

    /**
     * Low latency is set first and replaced by balanced on Android M and newer, so only devices
     * below M scan in low-latency mode.
     */
    private static ScanSettings.Builder buildSettings() {
        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
        settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

        // Balanced scanning from Android M on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        }

        return settingsBuilder;
    }

    LollipopBleScanner(BluetoothAdapter adapter, ScanListener listener) {
        this.adapter = adapter;
        this.callback = new ScanCallbackAdapter(listener);
    }

    @Override
    public void run() {
        startScan();
    }

    @Override
    protected void startScan() {
        // With the adapter off no scan starts and scanning stays false, so a later run tries
        // again.
        if (!adapter.isEnabled()) {
            timber.log.Timber.d("Bluetooth adapter not enabled.");
            return;
        }

        if (scanner == null) {
            scanner = adapter.getBluetoothLeScanner();
        }

        if(!scanning) {
            scanner = adapter.getBluetoothLeScanner();
            timber.log.Timber.d("scan started");
            scanner.startScan(filters, settings, callback);
            scanning = true;
        }
    }

    @Override
    public void stopScan() {
        // With the adapter off the platform stop call is skipped, yet the flag is still cleared
        // below, so the next run starts a new scan.
        if (scanning) {
            if (adapter.isEnabled()) {
                timber.log.Timber.d("scan stopped");
                scanner.stopScan(callback);
            } else {
                timber.log.Timber.d("cannot stop scan - bluetooth adapter is disabled");
            }
        }

        scanning = false;
    }

}
