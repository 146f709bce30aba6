/*
 * Base class for every feature section, carrying the section version and two helpers. The helpers
 * strip the null entries Gson produces for unrecognised enum names, then wrap the collection
 * read-only.
 */
package com.rentenia.dash.app.state.features.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public abstract class Feature {
    @SerializedName("version")
    private int version;

    public int getVersion() {
        return version;
    }

    protected static <E extends Enum> Set<E> safeEnumSet(Set<E> set) {
        if (set == null) {
            return null;
        }

        // Removes from the stored collection itself, so the field stays cleaned for later calls.
        set.remove(null);
        return Collections.unmodifiableSet(set);
    }

    protected static <E extends Enum, V> Map<E, V> safeEnumMap(Map<E, V> map) {
        if (map == null) {
            return null;
        }

        map.remove(null);
        return Collections.unmodifiableMap(map);
    }
}
