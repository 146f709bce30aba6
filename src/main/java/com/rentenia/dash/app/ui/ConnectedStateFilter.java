/*
 * Turns each DeviceStatus into a Boolean for the battery indicator's connection stream; the single
 * stateless INSTANCE is shared.
 */
package com.rentenia.dash.app.ui;

import com.rentenia.dash.lib.dash.DeviceStatus;

import rx.functions.Func1;

/**
 * Maps a device status to whether the device is connecting or connected.
 */
final class ConnectedStateFilter implements Func1<DeviceStatus, Boolean> {
    public static final ConnectedStateFilter INSTANCE = new ConnectedStateFilter();


    @Override
    public Boolean call(DeviceStatus status) {
        return isConnectedState(status);
    }

    public final boolean isConnectedState(DeviceStatus status) {
        // Starts false, so a null state, or any state not listed in the switch, yields false.
        boolean connectingOrConnected = false;
        if (status.state != null) {
            switch (status.state) {
                case DEVICE_CONNECTING:
                case DEVICE_RECONNECTING:
                case DEVICE_CONNECTED_NOT_BONDED:
                // A disconnected state that is still waiting for a bond counts as true, so the
                // indicator stays visible.
                case DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND:
                case DEVICE_CONNECTED_BONDED:
                    connectingOrConnected = true;
                    break;
                default:
                    break;
            }
        }
        return connectingOrConnected;
    }
}
