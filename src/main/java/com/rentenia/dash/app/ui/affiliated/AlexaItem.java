package com.rentenia.dash.app.ui.affiliated;

import android.os.Build;

/**
 * Visibility is fixed once at construction, from the running SDK level.
 */
public final class AlexaItem extends AffiliatedItem {

    private final boolean supportsAndroidN;

    AlexaItem(AffiliatedHomePicker affiliatedHomePicker, AffiliatedSubmenuEntry affiliatedSubmenuEntry, String id) {
        super(affiliatedHomePicker, affiliatedSubmenuEntry, id);
        // Visible from API level 24 on, or where no SDK level is reported
        this.supportsAndroidN = Build.VERSION.SDK_INT == 0 || Build.VERSION.SDK_INT >= 24;
    }

    @Override
    public boolean isVisible() {
        return this.supportsAndroidN;
    }
}
