/*
 * Affiliated item that is always visible, because its flag is set to true in the constructor and
 * never changed.
 */
package com.rentenia.dash.app.ui.affiliated;

public final class AnalyticsItem extends AffiliatedItem {

    private final boolean enabled;

    AnalyticsItem(AffiliatedHomePicker affiliatedHomePicker, AffiliatedSubmenuEntry affiliatedSubmenuEntry, String id) {
        super(affiliatedHomePicker, affiliatedSubmenuEntry, id);
        this.enabled = true;
    }

    @Override
    public boolean isVisible() {
        return this.enabled;
    }
}
