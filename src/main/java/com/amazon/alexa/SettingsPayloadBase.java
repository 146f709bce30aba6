/*
 * Value-object base for SettingsPayload that keeps a non-null settings list and derives equality,
 * hash and text form from that list alone.
 */
package com.amazon.alexa;

import java.util.List;

abstract class SettingsPayloadBase extends SettingsPayload {
    private final List<Setting> settings;

    /**
     * A null list fails here, so getSettings() never returns null.
     */
    SettingsPayloadBase(List<Setting> settings) {
        if (settings == null) {
            throw new NullPointerException("Null settings");
        }
        this.settings = settings;
    }

    @Override
    public List<Setting> getSettings() {
        return settings;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any SettingsPayload, including other subclasses, equals this one when the two lists are
        // equal element by element.
        if (o instanceof SettingsPayload) {
            SettingsPayload that = (SettingsPayload) o;
            return settings.equals(that.getSettings());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the list, which keeps hashCode consistent with equals.
        return settings.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "SettingsPayload{settings=" + settings + "}";
    }
}
