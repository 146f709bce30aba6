/*
 * Turns each GATT connection event into a DeviceStatus that carries the device last passed to
 * setListener, and pushes it to the bridge's connectionState. The BluetoothGatt argument is not
 * used.
 */
package com.rentenia.dash.lib.dash.peripheral.state2;

import android.bluetooth.BluetoothGatt;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.DeviceStatus.ConnectionState;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.connection.GattEventListener;

import timber.log.Timber;

public class ConnectionStateNotifier implements GattEventListener {
    private DashDevice listener;

    public void setListener(DashDevice deviceListener) {
        listener = deviceListener;
    }

    @Override
    public void onGattEvent(ConnectionState connectionState, BluetoothGatt gatt) {
        notifyState(connectionState);
    }

    private void notifyState(ConnectionState state) {
        Timber.d("inform: %s", state);
        // If setListener was never called, the status carries a null device.
        DeviceStatus connectionState2 = new DeviceStatus(state, listener);
        DashBridge.INSTANCE.connectionState.onBluetoothEvent(connectionState2);
    }
}
