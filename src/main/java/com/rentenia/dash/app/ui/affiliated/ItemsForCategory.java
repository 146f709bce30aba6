/*
 * Ignores the all() result and returns the whole item list, so the home-entry pipeline starts
 * again from every item once that Boolean arrives.
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Func1;

import java.util.List;

final class ItemsForCategory<T, R> implements Func1 {

    final AffiliatedItemList newReleaseFeatures;

    ItemsForCategory(AffiliatedItemList affiliatedItemList) {
        this.newReleaseFeatures = affiliatedItemList;
    }

    @Override
    public Object call(Object o) {
        return itemsForCategory((Boolean) o);
    }

    public final List<AffiliatedItem> itemsForCategory(Boolean bool) {
        return this.newReleaseFeatures.getItems();
    }
}
