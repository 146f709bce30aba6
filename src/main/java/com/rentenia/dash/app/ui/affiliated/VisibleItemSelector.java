/*
 * Visibility test for the home-entry pipeline, deferring to each item's own isVisible before the
 * enabled flag is checked.
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Func1;

final class VisibleItemSelector<T, R> implements Func1 {

    public static final VisibleItemSelector INSTANCE = new VisibleItemSelector();

    @Override
    public Object call(Object o) {
        return isVisibleItem((AffiliatedItem) o);
    }

    public final boolean isVisibleItem(AffiliatedItem item) {
        return item.isVisible();
    }
}
