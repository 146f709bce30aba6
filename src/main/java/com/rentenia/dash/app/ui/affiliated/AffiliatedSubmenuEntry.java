/*
 * Value wrapper for a submenu view resource id, where zero means unset.
 */
package com.rentenia.dash.app.ui.affiliated;

public final class AffiliatedSubmenuEntry {

    private final int resId;

    public AffiliatedSubmenuEntry(int resId) {
        this.resId = resId;
    }

    public final int getResId() {
        return resId;
    }

    public boolean hasValidId() {
        return resId != 0;
    }

    /**
     * Equality and hash both rest only on resId, so two entries with the same id are
     * interchangeable as map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof AffiliatedSubmenuEntry) {
            AffiliatedSubmenuEntry entry = (AffiliatedSubmenuEntry) o;
            if (resId == entry.resId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return resId;
    }

    @Override
    public String toString() {
        return "AffiliatedSubmenuEntry(resId=" + resId + ")";
    }

}
