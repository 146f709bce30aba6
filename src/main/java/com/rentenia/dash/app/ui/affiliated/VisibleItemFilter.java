/*
 * Keeps an item only when its subclass reports it visible; the new-feature pipeline uses it.
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Func1;

final class VisibleItemFilter<T, R> implements Func1 {

    public static final VisibleItemFilter INSTANCE = new VisibleItemFilter();

    @Override
    public Object call(Object o) {
        return isVisible((AffiliatedItem) o);
    }

    public final boolean isVisible(AffiliatedItem item) {
        return item.isVisible();
    }
}
