/*
 * Combiner for the presenter's five-source combineLatest that ignores the readiness flags and the
 * status and passes on only the last connected address.
 */
package com.rentenia.dash.app.sdk;

import com.rentenia.dash.lib.dash.DeviceStatus;

import rx.functions.Func5;

final class DeviceAddressSelector<T1, T2, T3, T4, T5, R> implements Func5<T1, T2, T3, T4, T5, R> {

    public static final DeviceAddressSelector INSTANCE = new DeviceAddressSelector();

    @Override
    public R call(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5) {
        return (R) selectAddress((Boolean) t1, (Boolean) t2, (Boolean) t3, (String) t4, (DeviceStatus) t5);
    }

    public final String selectAddress(Boolean isPersistedLoaded, Boolean isServiceStarted, Boolean isBluetoothEnabled, String address, DeviceStatus status) {
        // The other arguments only decide when combineLatest fires; a null address is passed
        // through unchanged.
        return address;
    }
}
