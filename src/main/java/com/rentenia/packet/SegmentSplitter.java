/*
 * Splits a serialised payload into packets of at most 15 data bytes each, in the byte layout
 * Packet.parse reads. Payloads of up to 15 bytes, empty ones included, become one unsegmented
 * packet with a 3-byte header. Longer payloads get segment headers that carry the packet count and
 * each packet's index.
 */
package com.rentenia.packet;

import com.rentenia.ble.DataExchangeType;

public class SegmentSplitter {

    public byte[][] split(DataExchangeType type, byte[] data) {
        int MAX_SEGMENT_SIZE = 15;
        int packetsCount = data.length / MAX_SEGMENT_SIZE;

        // Rounds up and gives an empty payload one packet: 40 bytes give 2 + 1 = 3 packets of 15,
        // 15 and 10 bytes, while 30 bytes give exactly 2.
        if (data.length % MAX_SEGMENT_SIZE != 0 || data.length == 0) packetsCount += 1;

        byte[][] packets = new byte[packetsCount][];

        final byte[] uint8ArrayType = type.toUint8Array();

        if (packets.length > 1) {
            // Up to 15 packets, count and index share one byte as two nibbles (mode 1, 4-byte
            // header); beyond that each takes its own byte (mode 2, 5-byte header).
            boolean is4bit = packets.length <= 15;
            int type4bit = is4bit ? 1 : 2;

            for (int c = 0; c < packets.length; c += 1) {
                int offset = c * MAX_SEGMENT_SIZE;

                int payloadSize;
                if (c < packets.length - 1) {
                    payloadSize = MAX_SEGMENT_SIZE;
                } else {
                    payloadSize = data.length - offset;
                }

                // Only type bytes 0 and 1 are copied and data starts at 3 + type4bit, so the type
                // array is expected to be two bytes long.
                byte[] copy = new byte[uint8ArrayType.length + 1 + type4bit + payloadSize]; // type + flags + segment info + data
                copy[0] = uint8ArrayType[0];
                copy[1] = uint8ArrayType[1];

                // 1 — count and index packed in one byte (4 bits each), 2 — one byte each
                copy[2] = (byte) type4bit;

                if (is4bit) {
                    // Count goes in the low nibble and index in the high: count 3 and packet 2
                    // give 3 + 0x20 = 0x23.
                    copy[3] = (byte) (packets.length + (c << 4));
                } else {
                    copy[3] = (byte) packets.length;
                    copy[4] = (byte) c;
                }

                System.arraycopy(data, offset, copy, 3 + type4bit, payloadSize);
                packets[c] = copy;
            }
        } else {
            byte[] copy = new byte[uint8ArrayType.length + 1 + data.length];
            copy[0] = uint8ArrayType[0];
            copy[1] = uint8ArrayType[1];
            copy[2] = 0x00;

            System.arraycopy(data, 0, copy, 3, data.length);
            packets[0] = copy;
        }

        return packets;
    }

}
