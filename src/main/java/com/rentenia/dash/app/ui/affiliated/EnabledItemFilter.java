/*
 * Keeps an item only when its persisted flag currently reads true; areEqual makes a null or false
 * value count as disabled.
 */
package com.rentenia.dash.app.ui.affiliated;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class EnabledItemFilter<T, R> implements Func1 {

    public static final EnabledItemFilter INSTANCE = new EnabledItemFilter();

    @Override
    public Object call(Object o) {
        return isEnabled((AffiliatedItem) o);
    }

    public final boolean isEnabled(AffiliatedItem item) {
        return Intrinsics.areEqual((Object) item.getEnabledState().get(), (Object) true);
    }
}
