/*
 * Discards the incoming Boolean and returns every item in the list, letting the new-feature
 * pipeline walk the items after all() emits.
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Func1;

import java.util.List;

final class ItemsSupplier<T, R> implements Func1 {

    final AffiliatedItemList newReleaseFeatures;

    ItemsSupplier(AffiliatedItemList affiliatedItemList) {
        this.newReleaseFeatures = affiliatedItemList;
    }

    @Override
    public Object call(Object o) {
        return items((Boolean) o);
    }

    public final List<AffiliatedItem> items(Boolean bool) {
        return this.newReleaseFeatures.getItems();
    }
}
