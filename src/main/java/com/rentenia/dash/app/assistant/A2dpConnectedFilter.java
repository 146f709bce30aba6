/*
 * Rx predicate that passes any A2DP connection state other than Unknown; call casts the raw
 * argument and boxes the result, so a non-ConnectionState input throws ClassCastException.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.dash.lib.bluetooth.ConnectionStatus;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Func1;

final class A2dpConnectedFilter<T, R> implements Func1 {
    public static final A2dpConnectedFilter INSTANCE = new A2dpConnectedFilter();

    public final boolean isA2dpConnected(ConnectionStatus.ConnectionState a2dpState) {
        return !Intrinsics.areEqual(a2dpState, ConnectionStatus.ConnectionState.Unknown.INSTANCE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Boolean call(Object o) {
        return Boolean.valueOf(isA2dpConnected((ConnectionStatus.ConnectionState) o));
    }
}
