package com.rentenia.dash.app.ui.affiliated;

import d.c.g;
import d.f_2;

/**
 * Maps an item to the result of load() on its persisted enabled state.
 */
final class EnabledObservableMapper<T, R> implements g {

    public static final EnabledObservableMapper INSTANCE = new EnabledObservableMapper();

    @Override
    public Object call(Object o) {
        return enabledObservableOf((AffiliatedItem) o);
    }

    public final f_2<Boolean> enabledObservableOf(AffiliatedItem item) {
        return item.getEnabledState().load();
    }
}
