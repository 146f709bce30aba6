/*
 * View shown for one home category, whose matching submenu entries the presenter highlights.
 */
package com.rentenia.dash.app.ui.affiliated;

import com.rentenia.dash.lib.persist.PersistedValue;

public interface HomeView extends BaseView {

    void highlightEntry(int i, PersistedValue<Boolean> persistedValue);

    AffiliatedHomePicker getHomeCategory();
}
