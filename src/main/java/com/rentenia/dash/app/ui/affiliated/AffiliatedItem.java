/*
 * Base for a feature entry placed under a home category and a submenu entry, carrying a persisted
 * enabled flag. The flag's key joins the id with whichever resource ids are set. Subclasses decide
 * visibility, and the presenter's pipelines combine that with the flag.
 */
package com.rentenia.dash.app.ui.affiliated;

import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.lib.persist.PersistedValue;

public abstract class AffiliatedItem  {

    public static final Companion COMPANION = new Companion(null);

    private final AffiliatedHomePicker homePicker;
    private final AffiliatedSubmenuEntry submenuEntry;
    private final PersistedValue<Boolean> enabledState;

    private final String id;

    public AffiliatedItem(AffiliatedHomePicker affiliatedHomePicker, AffiliatedSubmenuEntry affiliatedSubmenuEntry, String id) {
        // Nulls are rejected before buildKey runs, since buildKey dereferences both the picker and
        // the submenu entry.
        Intrinsics.checkParameterIsNotNull(affiliatedHomePicker, "affiliatedHomePicker");
        Intrinsics.checkParameterIsNotNull(affiliatedSubmenuEntry, "affiliatedSubmenuEntry");
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.homePicker = affiliatedHomePicker;
        this.submenuEntry = affiliatedSubmenuEntry;
        this.id = id;
        // Must follow the field assignments because buildKey reads id, homePicker and
        // submenuEntry.
        this.enabledState = new PersistedValue<>(buildKey(), true);
    }

    public final AffiliatedHomePicker getHomePicker() {
        return this.homePicker;
    }

    public final AffiliatedSubmenuEntry getSubmenuEntry() {
        return this.submenuEntry;
    }

    // Persistence key: the id, followed by the home picker and submenu resource ids where set
    private final String buildKey() {
        // Example: id "Alexa" with a picker id of 5 and a submenu id of 0 gives "Alexa_5"; with a
        // submenu id of 7 it gives "Alexa_5_7".
        String key = this.id;
        if (this.homePicker.hasValidId()) {
            key = key + "_" + this.homePicker.getResId();
        }
        if (this.submenuEntry.hasValidId()) {
            return key + "_" + this.submenuEntry.getResId();
        }
        return key;
    }

    public final PersistedValue<Boolean> getEnabledState() {
        return this.enabledState;
    }

    /**
     * Checked by VisibleItemFilter and VisibleItemSelector before the enabled flag is tested.
     */
    public abstract boolean isVisible();


    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
