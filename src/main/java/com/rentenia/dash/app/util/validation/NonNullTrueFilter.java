/*
 * RxJava predicate that passes only Boolean.TRUE and rejects null and false; a non-Boolean value
 * fails the cast.
 */
package com.rentenia.dash.app.util.validation;

import rx.functions.Func1;

final class NonNullTrueFilter<T, R> implements Func1 {

    static final NonNullTrueFilter INSTANCE = new NonNullTrueFilter();

    @Override
    public Object call(Object o) {
        return isTrue((Boolean) o);
    }

    public final boolean isTrue(Boolean it) {
        return it != null && it;
    }
}
