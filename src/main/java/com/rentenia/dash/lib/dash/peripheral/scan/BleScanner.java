/*
 * Picks a BLE scanner by platform level: the ScanCallback based one on Lollipop or newer, the
 * LeScanCallback one before it. Scans start through run and end through stopScan.
 */
package com.rentenia.dash.lib.dash.peripheral.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

public abstract class BleScanner implements Runnable {

    public static BleScanner create(BluetoothAdapter adapter, ScanListener listener) {
        return isLollipopOrNewer()
                ? new LollipopBleScanner(adapter, listener)
                : new LegacyBleScanner(adapter, listener);
    }

    private static boolean isLollipopOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public abstract void stopScan();

    protected abstract void startScan();
}
