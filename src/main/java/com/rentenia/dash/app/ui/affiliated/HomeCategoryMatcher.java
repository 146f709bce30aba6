/*
 * Passes an item only when its home picker is the same enum constant as the category the home view
 * reports at the time of the test.
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Func1;

final class HomeCategoryMatcher<T, R> implements Func1 {

    final HomeView homeView;

    HomeCategoryMatcher(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public Object call(Object o) {
        return matchesHomeCategory((AffiliatedItem) o);
    }

    public final boolean matchesHomeCategory(AffiliatedItem item) {
        return item.getHomePicker() == this.homeView.getHomeCategory();
    }
}
