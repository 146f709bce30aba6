/*
 * Turns an item into the Observable that loads its persisted flag; the new-feature pipeline
 * flattens these ahead of all().
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Func1;
import rx.Observable;

final class EnabledObservableSelector<T, R> implements Func1 {

    public static final EnabledObservableSelector INSTANCE = new EnabledObservableSelector();

    @Override
    public Object call(Object o) {
        return enabledObservable((AffiliatedItem) o);
    }

    public final Observable<Boolean> enabledObservable(AffiliatedItem item) {
        return item.getEnabledState().load();
    }
}
