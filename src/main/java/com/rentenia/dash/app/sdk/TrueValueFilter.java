package com.rentenia.dash.app.sdk;

import a.d.b.j;

import d.c.g;

final class TrueValueFilter<T, R> implements g<T, Boolean> {

    public static final TrueValueFilter INSTANCE = new TrueValueFilter();

    @Override
    public Boolean call(T t) {
        return isTrue(t);
    }

    /**
     * T is unchecked, and the comparison with true is left to j.a.
     */
    public final boolean isTrue(T value) {
        return j.a(value, true);
    }
}
