/*
 * Provides equality and hashing helpers that accept null.
 */
package com.rentenia.dash.lib.util;

import java.util.Arrays;

public final class ObjectHelper {
    public static boolean areEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashOf(Object... fields) {
        if (fields.length == 1) {
            // A single field hashes to its own hashCode, or 0 for null, whereas Arrays.hashCode
            // would give 31 plus that value.
            return fields[0] == null ? 0 : fields[0].hashCode();
        }

        return Arrays.hashCode(fields);
    }
}
