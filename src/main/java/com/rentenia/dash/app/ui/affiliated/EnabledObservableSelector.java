package com.rentenia.dash.app.ui.affiliated;

import d.c.g;
import d.f_2;

/**
 * Maps an item to the result of load() on its persisted enabled state.
 */
final class EnabledObservableSelector<T, R> implements g {

    public static final EnabledObservableSelector INSTANCE = new EnabledObservableSelector();

    @Override
    public Object call(Object o) {
        return enabledObservable((AffiliatedItem) o);
    }

    public final f_2<Boolean> enabledObservable(AffiliatedItem item) {
        return item.getEnabledState().load();
    }
}
