/*
 * Same as BooleanIdentity, used by the home-entry pipeline: each Boolean is returned unchanged as
 * the all() predicate.
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Func1;

final class BooleanPassthrough<T, R> implements Func1 {

    public static final BooleanPassthrough INSTANCE = new BooleanPassthrough();

    @Override
    public Object call(Object o) {
        return passthrough((Boolean) o);
    }

    public final Boolean passthrough(Boolean b) {
        return b;
    }
}
