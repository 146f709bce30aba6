/*
 * Predicate that passes only statuses whose state is disconnected or connection lost, so the
 * presenter's startup choice waits until no connection is active.
 */
package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.dash.DeviceStatus;

import rx.functions.Func1;

final class DisconnectFilter<T, R> implements Func1<T, Boolean> {

    public static final DisconnectFilter INSTANCE = new DisconnectFilter();

    @Override
    public Boolean call(T t) {
        return isDisconnected((DeviceStatus) t);
    }

    public final boolean isDisconnected(DeviceStatus status) {
        // A null state matches neither and yields false.
        return status.state == DeviceStatus.ConnectionState.DEVICE_DISCONNECTED
                || status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST;
    }
}
