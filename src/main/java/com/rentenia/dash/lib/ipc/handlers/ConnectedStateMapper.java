/*
 * Rx filter predicate that passes a device status only when its state is one of the three that
 * SdkStatusMapper can convert.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.DeviceStatus;

import rx.functions.Func1;

final class ConnectedStateMapper<T, R> implements Func1 {
    public static final ConnectedStateMapper INSTANCE = new ConnectedStateMapper();

    ConnectedStateMapper() {
    }

    @Override
    public Object call(Object obj) {
        return mapConnected((DeviceStatus) obj);
    }

    /**
     * A null state or any other state gives false, so the filter drops it instead of letting
     * SdkStatusMapper throw. DEVICE_DISCONNECTED also passes.
     */
    public final Boolean mapConnected(DeviceStatus $receiver) {
        if ($receiver.state != null) {
            switch ($receiver.state) {
                case DEVICE_DISCONNECTED:
                case DEVICE_CONNECTED_BONDED:
                case DEVICE_CONNECTION_LOST:
                    return Boolean.valueOf(true);
                default:
                    break;
            }
        }
        return Boolean.valueOf(false);
    }
}
