/*
 * Predicate for the presenter's all() step that returns each Boolean unchanged, so all() is true
 * only if every value is true.
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Func1;

final class BooleanIdentity<T, R> implements Func1 {

    public static final BooleanIdentity INSTANCE = new BooleanIdentity();

    @Override
    public Object call(Object o) {
        return identity((Boolean) o);
    }

    public final Boolean identity(Boolean b) {
        return b;
    }
}
