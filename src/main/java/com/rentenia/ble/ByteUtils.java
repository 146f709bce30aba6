/*
 * Static helpers that read and write unsigned and signed integers in little-endian order at an
 * offset inside a byte array, and format arrays as hex or binary text. Writers check the value
 * with checkRange and the room left with checkBounds before touching the array. Readers check only
 * the room. So a bad call throws IllegalArgumentException or IndexOutOfBoundsException before any
 * byte is written.
 */
package com.rentenia.ble;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Helpful methods for bytes manipulation.
 */
public class ByteUtils {

    /**
     * Reverses in place by swapping from both ends toward the middle and returns the same array,
     * so the caller's array is changed. With an odd length the middle byte stays where it is.
     */
    public static byte[] reverseBytes(byte[] bytes) {
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte temp = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = temp;
        }
        return bytes;
    }

    /**
     * Accepts only 0..255 and narrows to a signed byte, so 200 becomes (byte) -56 while keeping
     * the bit pattern 0xc8.
     */
    public static byte toByte(int value) {
        checkRange(value, 0, 0xff);
        return (byte) value;
    }

    public static int readUint8(byte[] source, int index) {
        checkBounds(source, index, 1);

        // Masking with 0xff undoes sign extension, so the byte -1 reads as 255.
        return source[index] & 0xff;
    }

    /**
     * Returns a new two-byte array in little-endian order, e.g. 0x1234 gives [0x34, 0x12].
     */
    public static byte[] uint16ToBytes(int value) {
        byte[] result = new byte[2];

        writeUint16(value, result, 0);

        return result;
    }

    @SuppressLint("DefaultLocale")
    public static void writeUint16(int value, byte[] result, int index) {
        checkRange(value, 0, 0xffff);
        checkBounds(result, index, 2);

        // Low byte first: the cast keeps the low 8 bits, and the shift moves the next 8 bits down.
        result[index] = (byte) (value);
        result[index + 1] = (byte) (value >> 8);
    }

    public static int readUint16(byte[] value, int index) {
        checkBounds(value, index, 2);

        // Inverse of writeUint16: [0x34, 0x12] gives 0x1234. Each byte is masked before shifting
        // to drop its sign.
        return ((value[index + 1] & 0xff) << 8) | (value[index] & 0xff);
    }

    public static void writeUint32(long value, byte[] result, int index) {
        checkRange(value, 0, 0xffffffffL);
        checkBounds(result, index, 4);

        result[index] = (byte) (value);
        result[index + 1] = (byte) (value >> 8);
        result[index + 2] = (byte) (value >> 16);
        result[index + 3] = (byte) (value >> 24);
    }

    public static long readUint32(byte[] value, int index) {
        checkBounds(value, index, 4);

        // The masks use 0xffL so the top byte is shifted as a long. Four 0xff bytes give
        // 4294967295; an int mask would make that value negative.
        return ((value[index + 3] & 0xffL) << 24)
                | ((value[index + 2] & 0xffL) << 16)
                | ((value[index + 1] & 0xffL) << 8)
                | (value[index] & 0xffL);
    }

    public static short readInt16(byte[] value, int index) {
        checkBounds(value, index, 2);

        // Absolute little-endian getShort at index keeps the sign, so [0xff, 0xff] reads as -1
        // where readUint16 gives 65535.
        return ByteBuffer.wrap(value)
                .order(ByteOrder.LITTLE_ENDIAN)
                .getShort(index);
    }

    public static int readInt32(byte[] value, int index) {
        checkBounds(value, index, 4);

        // Same as readInt16 but over four bytes; [0x00, 0x00, 0x00, 0x80] reads as
        // Integer.MIN_VALUE.
        return ByteBuffer.wrap(value)
                .order(ByteOrder.LITTLE_ENDIAN)
                .getInt(index);
    }

    @SuppressLint("DefaultLocale")
    private static void checkBounds(byte[] source, int index, int length) {
        // Compares the end of the requested span with the array length. For example, index 3 with
        // length 2 on a 4-byte array fails and reports actual=1.
        if (index + length > source.length) {
            throw new IndexOutOfBoundsException(String.format(
                    "There are not enough bytes available: required=%d, actual=%d",
                    length, source.length - index));
        }
    }

    /**
     * Checks that value in range including boundaries.
     *
     * @param value checked value
     * @param min   minimum value
     * @param max   maximum value
     */
    @SuppressLint("DefaultLocale")
    private static void checkRange(long value, long min, long max) {
        if (value < min || value > max) {
            throw new IllegalArgumentException(String.format(
                    "The value must be between %d and %d. Actual: %d", min, max, value));
        }
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        } else {
            // Each byte is written as 0x plus two lowercase hex digits and a separator, so [1,
            // 255] gives [0x01, 0xff].
            StringBuilder sb = new StringBuilder("[");
            for (byte b : bytes) {
                sb.append("0x");
                sb.append(String.format("%02x", b & 0xff));
                sb.append(", ");
            }
            // Drops the trailing separator; an empty array keeps just the brackets and gives [].
            if (bytes.length > 0) {
                sb.setLength(sb.length() - 2);
            }
            sb.append("]");
            return sb.toString();
        }
    }

    public static String byteToBinary(byte b) {
        // Pads the unsigned binary string to 8 characters with spaces, then turns the spaces into
        // zeros, so 5 gives 0b00000101 and -1 gives 0b11111111.
        return String.format("0b%8s", Integer.toBinaryString(b & 0xff)).replace(' ', '0');
    }

    public static String bytesToBinary(byte[] bytes) {
        // Uses the same bracket and separator handling as toHexString, with each byte in
        // byteToBinary form; null gives the text null.
        if (bytes == null) {
            return "null";
        } else {
            StringBuilder sb = new StringBuilder("[");
            for (byte b : bytes) {
                sb.append(String.format("%s, ", byteToBinary(b)));
            }
            if (bytes.length > 0) {
                sb.setLength(sb.length() - 2);
            }
            sb.append("]");
            return sb.toString();
        }
    }
}
