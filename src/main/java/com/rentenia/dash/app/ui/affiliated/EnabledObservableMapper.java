/*
 * Maps each item to the Observable that loads its persisted flag, which the home-entry pipeline
 * merges before its all() check.
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Func1;
import rx.Observable;

final class EnabledObservableMapper<T, R> implements Func1 {

    public static final EnabledObservableMapper INSTANCE = new EnabledObservableMapper();

    @Override
    public Object call(Object o) {
        return enabledObservableOf((AffiliatedItem) o);
    }

    public final Observable<Boolean> enabledObservableOf(AffiliatedItem item) {
        return item.getEnabledState().load();
    }
}
