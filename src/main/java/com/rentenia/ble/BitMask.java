/*
 * True only when vector contains every bit of flags: vector 0b1011 with flags 0b0011 is true, with
 * 0b0101 false.
 */
package com.rentenia.ble;

public final class BitMask {
    public static boolean hasFlags(int vector, int flags) {
        return (vector & flags) == flags;
    }
}
