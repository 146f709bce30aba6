/*
 * Forwards the adapter state carried by each broadcast to the shared BluetoothMonitor instance;
 * the receiver keeps no state of its own.
 */
package com.rentenia.dash.lib.dash;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Passes each adapter state broadcast (BluetoothAdapter.ACTION_STATE_CHANGED) on to the monitor.
 */
public class AdapterStateReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(@NonNull Context context, @NonNull Intent intent) {
    // A broadcast without EXTRA_STATE reaches the monitor as BluetoothAdapter.ERROR.
    BluetoothMonitor.instance.onAdapterStateChanged(
        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
  }
}
