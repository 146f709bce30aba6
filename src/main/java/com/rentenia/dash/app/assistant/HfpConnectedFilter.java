/*
 * Rx predicate that passes any HFP connection state other than Unknown; call casts the raw
 * argument and boxes the result, so the input must be a ConnectionState.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.dash.lib.bluetooth.ConnectionStatus;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Func1;

final class HfpConnectedFilter<T, R> implements Func1 {
    public static final HfpConnectedFilter INSTANCE = new HfpConnectedFilter();

    public final boolean isHfpConnected(ConnectionStatus.ConnectionState hfpState) {
        return !Intrinsics.areEqual(hfpState, ConnectionStatus.ConnectionState.Unknown.INSTANCE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Boolean call(Object o) {
        return Boolean.valueOf(isHfpConnected((ConnectionStatus.ConnectionState) o));
    }
}
