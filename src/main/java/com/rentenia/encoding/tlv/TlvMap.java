/*
 * Splits a buffer of back-to-back tag-length-value entries into a map from tag to a copy of each
 * value. The Reader decodes the tag at the current offset, and then tagSize bytes are skipped. A
 * little-endian length of lengthSize bytes follows, then that many value bytes. parse must run
 * before contains and get, and each parse clears the previous entries.
 */
package com.rentenia.encoding.tlv;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class TlvMap<T extends Number> {
    private final int lengthSize;
    public final int tagSize;

    public TlvMap(Reader<T> reader, int tagSize, int lengthSize) {
        this.reader = reader;
        this.tagSize = tagSize;
        this.lengthSize = lengthSize;
    }

    private final Reader<T> reader;

    @SuppressLint("UseSparseArrays")
    private Map<T, byte[]> entries = new HashMap<T, byte[]>();

    public interface Reader<T> {
        T call(byte[] bytes, int i);
    }

    public void parse(byte[] bytes) {
        entries.clear();

        int size = bytes.length;
        int i = 0;

        while (i < size) {
            i = parseEntry(bytes, i);
        }
    }

    /**
     * Returns the offset of the next entry. A length running past the buffer makes arraycopy
     * throw, ending parse with earlier entries already stored.
     */
    private int parseEntry(byte[] bytes, int i) {
        T tag = reader.call(bytes, i);
        i += tagSize;

        int length = readLength(bytes, i);
        i += lengthSize;

        byte[] value = copyBytes(bytes, length, i);
        i += length;

        put(tag, value);
        return i;
    }

    private int readLength(byte[] bytes, int i) {
        return readUnsigned(bytes, i, lengthSize);
    }

    // little-endian unsigned value of n bytes starting at i
    private static int readUnsigned(byte[] bytes, int i, int n) {
        // For example, bytes 0x2C 0x01 with n = 2 give 0x2C | 0x01 << 8 = 300.
        int accumulator = 0;
        for (int j = i; j < i + n; j++)
            accumulator |= ((bytes[j] & 0xff) << (j - i) * 8);
        return accumulator;
    }

    /**
     * A repeated tag overwrites the earlier value, so the last occurrence wins.
     */
    private void put(T tag, byte[] value) {
        entries.put(tag, value);
    }

    private byte[] copyBytes(byte[] bytes, int length, int i) {
        byte[] value = new byte[length];
        System.arraycopy(bytes, i, value, 0, length);
        return value;
    }

    public boolean contains(T tag) {
        // Stored values are never null, so a zero-length entry still counts as present.
        return entries.get(tag) != null;
    }

    /**
     * Returns the stored array itself, so a caller's changes show up in later reads.
     */
    public byte[] get(T tag) {
        return entries.get(tag);
    }
}
