/*
 * Rx map step that converts an internal device connection state into the SDK connectivity status
 * sent to clients.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.sdk.message.Connectivity;

import rx.functions.Func1;

final class SdkStatusMapper<T, R> implements Func1 {
    public static final SdkStatusMapper INSTANCE = new SdkStatusMapper();

    SdkStatusMapper() {
    }

    @Override
    public Object call(Object obj) {
        return mapSdkStatus((DeviceStatus) obj);
    }

    /**
     * DEVICE_DISCONNECTED gives NO_DEVICE, DEVICE_CONNECTED_BONDED gives SUCCESS and
     * DEVICE_CONNECTION_LOST gives CONNECTION_LOST. A null or any other state throws
     * IllegalStateException, which is why ConnectedStateMapper filters the stream first.
     */
    public final Connectivity.ConnectionStatus mapSdkStatus(DeviceStatus $receiver) {
        if ($receiver.state != null) {
            switch ($receiver.state) {
                case DEVICE_DISCONNECTED:
                    return Connectivity.ConnectionStatus.NO_DEVICE;
                case DEVICE_CONNECTED_BONDED:
                    return Connectivity.ConnectionStatus.SUCCESS;
                case DEVICE_CONNECTION_LOST:
                    return Connectivity.ConnectionStatus.CONNECTION_LOST;
                default:
                    break;
            }
        }
        throw new IllegalStateException();
    }
}
