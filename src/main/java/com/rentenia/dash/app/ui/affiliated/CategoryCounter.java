/*
 * Side-effect step that adds one to the count for the item's home category in a shared map. The
 * map must already hold every category, because a missing key makes it throw a
 * NullPointerException.
 */
package com.rentenia.dash.app.ui.affiliated;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

import java.util.Map;

final class CategoryCounter<T> implements Action1 {

    final Map counts;

    CategoryCounter(Map map) {
        this.counts = map;
    }

    @Override
    public void call(Object o) {
        incrementCount((AffiliatedItem) o);
    }

    public final void incrementCount(AffiliatedItem affiliatedItem) {
        Object obj = this.counts.get(affiliatedItem.getHomePicker());
        if (obj == null) {
            Intrinsics.throwNpe();
        }
        this.counts.put(affiliatedItem.getHomePicker(), ((Number) obj).intValue() + 1);
    }
}
