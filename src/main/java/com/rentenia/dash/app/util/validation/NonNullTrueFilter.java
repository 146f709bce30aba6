package com.rentenia.dash.app.util.validation;

import d.c.g;

/**
 * Lets only Boolean.TRUE through. Null and false are both dropped.
 */
final class NonNullTrueFilter<T, R> implements g {

    static final NonNullTrueFilter INSTANCE = new NonNullTrueFilter();

    @Override
    public Object call(Object o) {
        return isTrue((Boolean) o);
    }

    public final boolean isTrue(Boolean it) {
        return it != null && it;
    }
}
