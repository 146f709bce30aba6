/*
 * Maps a String to whether it is non-null; the presenter uses it with map to derive a reconnect
 * flag.
 */
package com.rentenia.dash.app.sdk;

import rx.functions.Func1;

final class NonNullFilter<T, R> implements Func1<T, Boolean> {

    public static final NonNullFilter INSTANCE = new NonNullFilter();

    @Override
    public Boolean call(T t) {
        return isNotNull((String) t);
    }

    public final boolean isNotNull(String value) {
        return value != null;
    }
}
