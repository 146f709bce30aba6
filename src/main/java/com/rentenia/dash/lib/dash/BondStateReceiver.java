/*
 * Turns each bond-state broadcast into a BondStateEvent holding the device address and the new
 * bond state, and hands it to the shared BluetoothMonitor for publishing.
 */
package com.rentenia.dash.lib.dash;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class BondStateReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(@NonNull Context context, @NonNull Intent intent) {
    // A broadcast without the bond-state extra yields -1.
    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
    String address = ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getAddress();
    BluetoothMonitor.instance.publishEvent(new BondStateEvent(address, bondState));
  }

  public static class BondStateEvent {
    @NonNull
    public final String address;
    public final int bondState;

    /**
     * Private, so events are built only within BondStateReceiver.
     */
    private BondStateEvent(@NonNull String address, int bondState) {
      this.address = address;
      this.bondState = bondState;
    }
  }
}
