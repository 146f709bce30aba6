/*
 * Holds the fixed list of affiliated items that the presenter walks; Companion.getItems builds it.
 */
package com.rentenia.dash.app.ui.affiliated;

import com.rentenia.thedash.app.R;

import java.util.List;

public final class AffiliatedItemList {

    public static final Companion COMPANION = new Companion(null);
    private final List<AffiliatedItem> items;


    public AffiliatedItemList(List<? extends AffiliatedItem> list) {
        // The caller's list is kept as given, not copied, so later changes to it show through
        // getItems.
        this.items = (List<AffiliatedItem>) list;
    }

    public final List<AffiliatedItem> getItems() {
        return this.items;
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a new list on each call with two items, both under SETTINGS and keyed by their
         * own submenu resource ids.
         */
        public final AffiliatedItemList getItems() {
            return new AffiliatedItemList(kotlin.collections.CollectionsKt.listOf(new AffiliatedItem[]{
                    new AlexaItem(AffiliatedHomePicker.SETTINGS, new AffiliatedSubmenuEntry(R.id.alexa), "Alexa"),
                    new AnalyticsItem(AffiliatedHomePicker.SETTINGS, new AffiliatedSubmenuEntry(R.id.analytics), "Analytics")}));
        }
    }
}
