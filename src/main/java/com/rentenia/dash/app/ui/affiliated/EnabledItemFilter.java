package com.rentenia.dash.app.ui.affiliated;

import a.d.b.j;

import d.c.g;

/**
 * Keeps an item only when its stored enabled state compares with true.
 */
final class EnabledItemFilter<T, R> implements g {

    public static final EnabledItemFilter INSTANCE = new EnabledItemFilter();

    @Override
    public Object call(Object o) {
        return isEnabled((AffiliatedItem) o);
    }

    public final boolean isEnabled(AffiliatedItem item) {
        return j.a((Object) item.getEnabledState().get(), (Object) true);
    }
}
