/*
 * Predicate over device statuses that counts both a bonded connection and a lost connection as
 * connected; the presenter uses it to end a connection attempt.
 */
package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.dash.DeviceStatus;

import rx.functions.Func1;

final class ConnectedStatusMapper<T, R> implements Func1<T, Boolean> {

    public static final ConnectedStatusMapper INSTANCE = new ConnectedStatusMapper();

    @Override
    public Boolean call(T t) {
        // The cast assumes every item is a DeviceStatus; any other type throws ClassCastException.
        return isConnected((DeviceStatus) t);
    }

    public final Boolean isConnected(DeviceStatus status) {
        DeviceStatus.ConnectionState state = status.state;
        // A null state falls through to false.
        if (state != null) {
            switch (state) {
                case DEVICE_CONNECTED_BONDED:
                case DEVICE_CONNECTION_LOST:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
