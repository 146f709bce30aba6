/*
 * Home-entry counterpart of EnabledItemFilter: it passes an item only if its stored flag equals
 * true, so null counts as disabled.
 */
package com.rentenia.dash.app.ui.affiliated;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class EnabledItemSelector<T, R> implements Func1 {

    public static final EnabledItemSelector INSTANCE = new EnabledItemSelector();

    @Override
    public Object call(Object o) {
        return isEnabledItem((AffiliatedItem) o);
    }

    public final boolean isEnabledItem(AffiliatedItem item) {
        return Intrinsics.areEqual((Object) item.getEnabledState().get(), (Object) true);
    }
}
