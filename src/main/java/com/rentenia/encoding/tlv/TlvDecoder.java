/*
 * Decodes a buffer of tag-length-value entries, with one-byte tags and lengths, into an
 * ActivityMeasurement2. The buffer is first split into a TlvMap. Each applyTagN then looks up one
 * tag and, when it is present, reads a fixed-width unsigned number from its value into one builder
 * setter. Tag 1 supplies the version and tag 18 a timestamp in seconds. A parse failure is logged
 * and gives null, and tags missing from the buffer leave their fields unset.
 */
package com.rentenia.encoding.tlv;

import android.util.Log;

import com.rentenia.ble.ByteUtils;
import com.rentenia.message.ActivityMeasurement;
import com.rentenia.message.ActivityMeasurement2;
import com.rentenia.message.RealTimeClock;

import java.util.concurrent.TimeUnit;

public class TlvDecoder {
    /**
     * Only TLV splitting sits inside the try; the tag handlers and the version and timestamp reads
     * run after it.
     */
    public static ActivityMeasurement2 parse(byte[] bytes) {
        TlvMap<Byte> tlv;

        try {
            tlv = parseTlv(bytes);
        } catch (Exception e) {
            Log.e(TlvDecoder.class.getSimpleName(), "error parsing tlv", e);
            return null;
        }

        // Each applyTagN calls a different setter, so the order of these calls does not change the
        // result.
        final ActivityMeasurement.Builder builder = new ActivityMeasurement.Builder();

        applyTag2(tlv, builder);
        applyTag3(tlv, builder);
        applyTag4(tlv, builder);
        applyTag5(tlv, builder);
        applyTag6(tlv, builder);
        applyTag7(tlv, builder);
        applyTag8(tlv, builder);
        applyTag9(tlv, builder);
        applyTag10(tlv, builder);
        applyTag11(tlv, builder);
        applyTag12(tlv, builder);
        applyTag13(tlv, builder);
        applyTag14(tlv, builder);
        applyTag15(tlv, builder);

        // The first value byte of tag 1, read as 0..255; without the tag the version is 0, whereas
        // the timestamp below stays null.
        int version = (tlv.contains((byte) 1)) ? (tlv.get((byte) 1)[0] & 0xff) : 0;

        Long timestamp = null;
        if (tlv.contains((byte) 18)) {
            // Tag 18 counts seconds from RealTimeClock.START_OF_2015_MILLIS, so a value of 86400
            // adds 86,400,000 ms to that base.
            timestamp = readTimestampMillis(tlv) + RealTimeClock.START_OF_2015_MILLIS;
        }

        return new ActivityMeasurement2(version, timestamp, builder);
    }

    private static long readTimestampMillis(TlvMap<Byte> tlv) {
        return TimeUnit.SECONDS.toMillis(readTimestampSeconds(tlv));
    }

    private static long readTimestampSeconds(TlvMap<Byte> tlv) {
        return ByteUtils.readUint32(tlv.get((byte) 18), 0);
    }

    /**
     * Each handler reads from offset 0 of the value: one byte for tags 5, 8, 9, 10, 11 and 15, two
     * for 4, 7, 13 and 14, and four for 2, 3, 6 and 12.
     */
    private static void applyTag15(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 15, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setAverageCyclingCadence(ByteUtils.readUint8(data, 0));
            }
        });
    }

    private static void applyTag14(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 14, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setAveragePace(ByteUtils.readUint16(data, 0));
            }
        });
    }

    private static void applyTag13(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 13, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setPace(ByteUtils.readUint16(data, 0));
            }
        });
    }

    private static void applyTag12(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 12, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setDistance(ByteUtils.readUint32(data, 0));
            }
        });
    }

    private static void applyTag11(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 11, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setAverageStepFrequency(ByteUtils.readUint8(data, 0));
            }
        });
    }

    private static void applyTag10(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 10, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setStepFrequency(ByteUtils.readUint8(data, 0));
            }
        });
    }

    private static void applyTag9(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 9, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setAverageHeartRate(ByteUtils.readUint8(data, 0));
            }
        });
    }

    private static void applyTag8(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 8, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setCyclingCadence(ByteUtils.readUint8(data, 0));
            }
        });
    }

    private static void applyTag7(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 7, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setSwimmingLengths(ByteUtils.readUint16(data, 0));
            }
        });
    }

    private static void applyTag6(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 6, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setSwimmingBreaths(ByteUtils.readUint32(data, 0));
            }
        });
    }

    private static void applyTag5(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 5, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setHeartRate(ByteUtils.readUint8(data, 0));
            }
        });
    }

    private static void applyTag4(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 4, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setCaloriesBurned(ByteUtils.readUint16(data, 0));
            }
        });
    }

    private static void applyTag3(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 3, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                builder.setSteps(ByteUtils.readUint32(data, 0));
            }
        });
    }

    private static void applyTag2(TlvMap<Byte> tlv, final ActivityMeasurement.Builder builder) {
        dispatchTag(tlv, 2, new FieldHandler() {
            @Override
            public void handle(byte[] data) {
                // Duration arrives in seconds and is stored in milliseconds, so 90 becomes 90000.
                builder.setDuration(TimeUnit.SECONDS.toMillis(ByteUtils.readUint32(data, 0)));
            }
        });
    }

    private static TlvMap<Byte> parseTlv(byte[] bytes) {
        // Tags and lengths take one byte each, so a value holds at most 255 bytes. The reader
        // returns the signed byte itself, so tags above 127 become negative keys.
        TlvMap<Byte> tlv = new TlvMap<>(new TlvMap.Reader<Byte>() {
            @Override
            public Byte call(byte[] bytes, int i) {
                return bytes[i];
            }
        }, 1, 1);

        tlv.parse(bytes);
        return tlv;
    }

    /**
     * Receives the raw value bytes of one tag.
     */
    private interface FieldHandler {
        void handle(byte[] data);
    }

    private static void dispatchTag(TlvMap<Byte> tlv, int tag, FieldHandler handler) {
        // Narrowed to byte so it matches the Byte keys the reader produced; the handler runs only
        // when the tag was found.
        byte b = (byte) tag;
        if (tlv.contains(b)) {
            handler.handle(tlv.get(b));
        }
    }
}
