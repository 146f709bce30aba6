package com.rentenia.dash.app.ui.affiliated;

import d.c.b_2;

/**
 * Passes each item's submenu id and persisted enabled state to the home view.
 */
final class HomeEntryHighlighter<T> implements b_2 {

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
