package com.rentenia.dash.app.ui.affiliated;

import a.d.b.j;

import d.c.g;

/**
 * Keeps an item only when its stored enabled state compares with true.
 */
final class EnabledItemSelector<T, R> implements g {

    public static final EnabledItemSelector INSTANCE = new EnabledItemSelector();

    @Override
    public Object call(Object o) {
        return isEnabledItem((AffiliatedItem) o);
    }

    public final boolean isEnabledItem(AffiliatedItem item) {
        return j.a((Object) item.getEnabledState().get(), (Object) true);
    }
}
