/*
 * Walks raw advertisement bytes as a sequence of length-prefixed segments and feeds what it
 * recognizes into an Advertisement.Builder, whose build picks the resulting subclass. Each segment
 * is a length byte, then a type byte, then the payload; the length counts the type byte plus the
 * payload. A type 0x03 payload sets the connected flag when any aligned byte pair, read in swapped
 * order, equals END_MARKER. A type 0xFF payload goes through parseFields, which checks
 * DASH_SIGNATURE and then reads a status byte and a firmware byte at fixed positions.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

import android.annotation.SuppressLint;

import timber.log.Timber;

import java.util.Arrays;

public class AdvertisementParser {

    private static final byte[] END_MARKER = {(byte) 0xFE, 0x7B};
    private static final byte[] DASH_SIGNATURE = {0x02, 0x41};

    public static Advertisement parse(byte[] rawData) {
        Advertisement.Builder builder = new Advertisement.Builder();
        int offset = 0;
        // A zero length byte, a zero type byte, or a length byte at the very end of the array
        // stops the walk. Values gathered before that point are still built.
        while (offset < rawData.length) {
            int size = rawData[offset++] & 0xFF;
            if (isLengthZero(size)) break;
            if (offset >= rawData.length) break;
            int field = rawData[offset] & 0xFF;
            if (isTypeZero(field)) break;
            // Example: if the length byte sits at index 3 with size 3, offset is now 4 (the type
            // byte), the payload is bytes 5 and 6, and the next length byte is read at 7. If size
            // runs past the array end, Arrays.copyOfRange pads the payload with zero bytes instead
            // of throwing.
            byte[] data = copySegment(rawData, offset, size);
            // A size of 1 gives an empty payload, which is skipped but still advances the offset.
            if (data.length > 0) {
                switch (field) {
                    case 0x03:
                        boolean connected = containsEndMarker(data);
                        builder.setConnected(connected);
                        break;
                    case 0xFF:
                        parseFields(data, builder);
                        break;
                }
            }
            offset += size;
        }
        return builder.build();
    }

    private static boolean isLengthZero(int length) {
        return length == 0;
    }

    private static boolean isTypeZero(int type) {
        return type == 0;
    }

    private static byte[] copySegment(byte[] field, int offset, int length) {
        return Arrays.copyOfRange(field, offset + 1, offset + length);
    }

    private static boolean containsEndMarker(byte[] data) {
        // Only whole pairs are tested: a 5-byte payload checks the pairs starting at bytes 0 and 2
        // and ignores the last byte.
        int length = data.length / 2;
        for (int i = 0; i < length; i++) {
            byte[] word = readReversedWord(data, i);
            if (Arrays.equals(END_MARKER, word)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    private static void parseFields(byte[] data, Advertisement.Builder builder) {
        // Index 1 and any index past 3 have no case and are ignored. Indexes 2 and 3 are only
        // reached after index 0 has passed the signature check.
        for (int i = 0; i < data.length; i++) {
            switch (i) {
                case 0:
                    // A payload that is too short for the signature, or one that doesn't match it,
                    // clears bonded even if an earlier 0xFF segment set it. It also stops before
                    // any version fields are read.
                    if (data.length < 2) {
                        builder.setBonded(false);
                        return;
                    }
                    byte[] word = readReversedWord(data, 0);
                    if (!Arrays.equals(DASH_SIGNATURE, word)) {
                        builder.setBonded(false);
                        return;
                    }
                    builder.setBonded(true);
                    break;
                case 2:
                    int rawFlags = data[i] & 0xFF;
                    parseStatusByte(builder, rawFlags);
                    parseExtendedFlag(builder, rawFlags);
                    break;
                case 3:
                    int rawVersion = data[i] & 0xFF;
                    // When bit 7 is set, firmwareVersion stays null and build returns a
                    // VersionedAdvertisement.
                    boolean format = (rawVersion & 0x80) == 0x80;
                    if (format) {
                        Timber.w("unsupported fw format in advertisement");
                    } else {
                        // Bits 3-6 give the first number and bits 0-2 the second. Example: 0x1A
                        // gives 3 and 2, so the string is "3.2".
                        String firmwareVersion = String.format("%d.%d",
                                (rawVersion >>> 3) & 0x0F,
                                rawVersion & 0x07
                        );
                        builder.setFirmwareVersion(firmwareVersion);
                    }
                    break;

            }
        }
    }

    private static void parseStatusByte(Advertisement.Builder builder, int data) {
        int majorVersion = 0;
        // Only low-nibble values 1 and 2 set a major version; every other value leaves it at 0.
        // Bits 4-6 give minorVersion 1 only when they equal 1. Example with 0x92: the low nibble 2
        // gives major 2, bits 4-6 equal 1 and give minor 1, and parseExtendedFlag reads bit 7 as
        // true.
        switch(data & 0xF) {
            case 0x01:
                majorVersion = 1;
                break;
            case 0x02:
                majorVersion = 2;
                break;
        }
        builder.setMajorVersion(majorVersion);
        int minorVersion = 0;
        switch((data >>> 4) & 0x07) {
            case 1:
                minorVersion = 1;
                break;
        }
        builder.setMinorVersion(minorVersion);
    }

    private static void parseExtendedFlag(Advertisement.Builder builder, int data) {
        boolean flag = ((data >>> 7) & 0x01) == 1;
        builder.setExtendedInfo(flag);
    }

    /**
     * offset counts pairs, not bytes: pair i is bytes 2i and 2i+1, returned in swapped order.
     * Callers must make sure byte 2i+1 exists.
     */
    private static byte[] readReversedWord(byte[] source, int offset) {
        byte[] word = new byte[2];
        offset *= 2;
        word[0] = source[offset + 1];
        word[1] = source[offset];
        return word;
    }

}
