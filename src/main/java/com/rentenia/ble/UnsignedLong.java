/*
 * Holds an unsigned 64-bit integer as a BigInteger limited to zero through 2^64-1, built from up
 * to eight bytes or from a decimal string.
 */
package com.rentenia.ble;

import java.math.BigInteger;
import java.util.Arrays;

public class UnsignedLong extends BigInteger {

    public static final UnsignedLong MAX_VALUE = new UnsignedLong(new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});
    public static final UnsignedLong MIN_VALUE = new UnsignedLong(new byte[0]);

    public UnsignedLong(byte[] val) {
        // The bytes pass through ByteUtils.reverseBytes, and BigInteger then reads them as a
        // big-endian positive magnitude. The length check can only follow super, so an oversize
        // array is rejected after construction.
        super(1, ByteUtils.reverseBytes(val));
        if (val.length > 8) {
            throw new IllegalArgumentException("The size of the provided byte array is bigger than 8.");
        }
    }

    public UnsignedLong(String val) {
        super(val);
        // Rejects values such as -1 or 18446744073709551616.
        if (this.compareTo(MAX_VALUE) > 0 || this.compareTo(MIN_VALUE) < 0) {
            throw new IllegalArgumentException("The provided value exceeds the supported bounds: " + val);
        }
    }

    public static UnsignedLong fromBytes(byte[] bytes, int offset) {
        // copyOfRange pads with zero bytes when fewer than 8 remain after offset.
        return new UnsignedLong(Arrays.copyOfRange(bytes, offset, offset + 8));
    }
}
