/*
 * Six home categories, each bound to a picker view resource id; hasValidId treats a zero id as
 * unset, and AffiliatedItem then leaves that id out of its persistence key.
 */
package com.rentenia.dash.app.ui.affiliated;

import com.rentenia.thedash.app.R;

public enum AffiliatedHomePicker {

    ACTIVITY (R.id.picker_activity),
    CONTROLS (R.id.picker_mycontrols),
    SOUND (R.id.picker_sound),
    PROFILE (R.id.picker_profile),
    SETTINGS (R.id.picker_settings),
    SUPPORT (R.id.picker_support);

    private final int resId;

    AffiliatedHomePicker(int resId) {
        this.resId = resId;
    }

    public final int getResId() {
        return resId;
    }

    public boolean hasValidId() {
        return resId != 0;
    }

}
