package com.rentenia.dash.app.sdk;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class TrueValueFilter<T, R> implements Func1<T, Boolean> {

    public static final TrueValueFilter INSTANCE = new TrueValueFilter();

    @Override
    public Boolean call(T t) {
        return isTrue(t);
    }

    /**
     * T is unchecked, and the comparison with true is left to Intrinsics.areEqual.
     */
    public final boolean isTrue(T value) {
        return Intrinsics.areEqual(value, true);
    }
}
