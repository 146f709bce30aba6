/*
 * Encodes signed longs as ZigZag-mapped base-128 varints, seven bits per byte with the lowest
 * group first and the high bit marking that more bytes follow, and decodes them back.
 */
package com.rentenia.ble;

public class VarInt {

    private static byte[] encodeVarint(long value) {
        long pos = value;
        int numbytes = 1;
        // The first pass only counts bytes; the unsigned shift makes any bit pattern finish within
        // ten.
        while ((pos & ~0x7fL) != 0) {
            pos = pos >>> 7;
            numbytes += 1;
        }
        byte result[] = new byte[numbytes];
        int i = 0;
        pos = value;
        while ((pos & ~0x7fL) != 0) {
            // For example, 300 is written as 0xAC then 0x02.
            result[i++] = (byte) ((pos & 0x7f) | 0x80);
            pos = pos >>> 7;
        }
        result[i] = (byte) (pos & 0x7f);
        return result;
    }

    public static byte[] encodeSignedVarint(long value) {
        return encodeVarint(zigZag(value));
    }

    public static long decodeSignedVarint(byte[] value) {
        long result = 0;
        int shift = 0, i = 0;
        while (true) {
            byte b = (byte) (value[i] & 0xff);
            ++i;
            result |= ((long) (b & 0x7F)) << shift;
            shift += 7;
            // Decoding stops at the first byte without the continuation bit, and any later bytes
            // are ignored.
            if ((b & 0x80) != 0x80)
                break;
        }
        // Odd values came from negatives, so 3 decodes to ~1, which is -2.
        if ((result & 0x1L) == 0x1L) {
            return ~((long) (result >>> 1));
        } else {
            return ((long) (result >>> 1));
        }
    }

    /**
     * Maps 0, -1, 1, -2 to 0, 1, 2, 3, so small values of either sign stay short.
     */
    static long zigZag(long value) {
        if (value < 0)
            return ~(value << 1);
        else
            return value << 1;
    }
}
