/*
 * Parses one raw data-exchange write into its type, optional segment position and payload. parse
 * checks lengths and reads the segment mode from byte 2. It takes count and index from either one
 * packed byte or two separate bytes, then copies everything after the header into a new payload
 * array. The Builder only carries values into the final fields and checks nothing.
 */
package com.rentenia.packet;

import com.rentenia.ble.DataExchangeType;

/**
 * Data exchange packet.
 */
public class Packet {

    public final DataExchangeType dataType;
    public final int segmentCount;
    public final int segmentIndex;
    public final byte[] payload;

    private Packet(Builder builder) {
        dataType = builder.dataType;
        segmentCount = builder.segmentCount;
        segmentIndex = builder.segmentIndex;
        payload = builder.payload;
    }

    /**
     * Bytes 0 and 1 hold the type as SegmentSplitter writes it, and byte 2 holds the segment mode;
     * a result with segmentCount 0 means unsegmented.
     */
    public static Packet parse(byte[] value) {
        if (value == null || value.length < 3) {
            throw new PacketException("Packet too short: " + (value == null ? 0 : value.length) + " bytes");
        }
        DataExchangeType dataType = DataExchangeType.Companion.fromBytes(value);
        // Only the low two bits count: 0 is unsegmented, 1 or 3 (bit 0 set) is the packed form,
        // and 2 is the two-byte form.
        int segmentType = value[2] & 3 & 0xFF;
        byte[] payload;

        int segmentIndex = 0x0;
        int segmentCount = 0x0;

        if ((segmentType & 0xFF) != 0) { // isSegmented
            int offset;
            boolean is4Bit = (segmentType & 1) == 1;
            int headerLength = is4Bit ? 4 : 5;
            // A 3-byte packet passes the first check but fails here in either segmented form; a
            // packet exactly as long as its header yields an empty payload.
            if (value.length < headerLength) {
                throw new PacketException("Segmented packet too short: " + value.length + " bytes");
            }
            if (is4Bit) {
                // Low nibble is the count and high nibble the index: byte 0x23 gives count 3,
                // index 2.
                segmentCount = value[3] & 0xFF & 0xF;
                segmentIndex = ((value[3] & 0xFF & 0xF0)) >>> 4;
                offset = 4;
                payload = new byte[value.length - offset];
            } else {
                segmentCount = value[3] & 0xFF;
                segmentIndex = value[4] & 0xFF;
                offset = 5;
                payload = new byte[value.length - offset];

            }
            // Also rejects a segmented packet whose count is 0, since index 0 is not below it.
            if (segmentIndex >= segmentCount) {
                throw new PacketException("Invalid segment index " + segmentIndex + " of " + segmentCount);
            }
            System.arraycopy(value, offset, payload, 0, payload.length);
        } else {
            payload = new byte[value.length - 3];
            System.arraycopy(value, 3, payload, 0, payload.length);
        }

        return new Builder()
                .setDataType(dataType)
                .setPayload(payload)
                .setSegmentIndex(segmentIndex)
                .setSegmentCount(segmentCount)
                .build();
    }

    public static class Builder {

        private int segmentCount;
        private int segmentIndex;
        private byte[] payload;
        private DataExchangeType dataType;

        public Builder setDataType(DataExchangeType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setSegmentCount(int segmentCount) {
            this.segmentCount = segmentCount;
            return this;
        }

        public Builder setSegmentIndex(int segmentIndex) {
            this.segmentIndex = segmentIndex;
            return this;
        }

        public Builder setPayload(byte[] data) {
            this.payload = data;
            return this;
        }

        public Packet build() {
            return new Packet(this);
        }
    }
}
