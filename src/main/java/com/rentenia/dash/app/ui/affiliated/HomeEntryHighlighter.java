/*
 * Final step of the home-entry pipeline: for each matching item, it hands the view the item's
 * submenu resource id together with its persisted flag.
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Action1;

final class HomeEntryHighlighter<T> implements Action1 {

    final HomeView homeView;

    HomeEntryHighlighter(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void call(Object o) {
        highlightEntry((AffiliatedItem) o);
    }

    public final void highlightEntry(AffiliatedItem affiliatedItem) {
        this.homeView.highlightEntry(affiliatedItem.getSubmenuEntry().getResId(), affiliatedItem.getEnabledState());
    }
}
