/*
 * Joins the first four and the last four entries of an array of at least eight byte values into a
 * "major.minor" string, with each half read as a big-endian 32-bit number.
 */
package com.rentenia.dash.lib.util;

public class ByteArrayFormatter {
    public static final int[] ZERO_ARRAY_8 = {0, 0, 0, 0, 0, 0, 0, 0};
    public static final int[] ZERO_ARRAY_4 = {0, 0, 0, 0};

    public static String formatVersion(int[] versionBytes) {
        long majorVersion = 0;
        for (int i = 0; i < 4; i++) {
            // Example: entries 0, 0, 1, 2 give 1 shifted by 8, plus 2, which is 258.
            majorVersion += (long) (versionBytes[i] << (3 - i) * 8);
        }

        long minorVersion = 0;
        // negative shift distances wrap modulo 32, so bytes 4..7 are shifted by 24, 16, 8 and 0 bits
        for (int i = 4; i < 8; i++) {
            minorVersion += (long) (versionBytes[i] << (3 - i) * 8);
        }

        return majorVersion + "." + minorVersion;
    }
}
