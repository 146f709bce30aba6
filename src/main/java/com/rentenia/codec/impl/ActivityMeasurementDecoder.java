/*
 * Decodes an activity measurement packet into an ActivityMeasurement. The packet opens with a
 * chain of flag octets, where bit 7 of each octet says another flag octet follows. The fields
 * chosen by the flag bits then follow in a fixed order, each read at a running offset that starts
 * just past the flag octets. decode and decodeMeasurement check the exchange type before parse
 * does the byte work, and every failure reaches the caller as a PacketException.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.BitMask;
import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.ActivityMeasurement;
import com.rentenia.packet.PacketDecoder;
import com.rentenia.packet.PacketException;
import com.rentenia.protocol.AbstractPayload;

public class ActivityMeasurementDecoder implements PacketDecoder {
    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] packet) {
        return decodeMeasurement(dataExchangeType, packet);
    }

    /**
     * Rejects any exchange type other than ACTIVITY_MEASUREMENT before reading a byte, so a packet
     * routed to the wrong decoder fails at once instead of being misread.
     */
    public ActivityMeasurement decodeMeasurement(DataExchangeType dataExchangeType, byte[] packet) {
        if (dataExchangeType != DataExchangeType.ACTIVITY_MEASUREMENT) {
            throw new PacketException(String.format(
                    "Invalid DEX type. expected: %s, actual: %s", DataExchangeType.ACTIVITY_MEASUREMENT, dataExchangeType));
        }
        try {
            return parse(packet);
        } catch (Exception e) {
            // PacketException is rethrown unchanged; any other exception from parse, such as a
            // NullPointerException for a null array, is wrapped with its cause so callers handle a
            // single exception type.
            if (e instanceof PacketException) {
                throw e;
            }

            throw new PacketException("Failed to decode the activity measurement", e);
        }
    }

    private static ActivityMeasurement parse(byte[] packet) {
        // octetCount ends as the number of flag octets: it grows while the previous octet has bit
        // 7 set, but never past packet.length. For 0x81 0x01 the first octet continues and the
        // second does not, so octetCount is 2; for a one-byte packet it stays 1 without testing
        // the bit.
        int i, octetCount = 1; // Find how many octets are in the flags
        while (octetCount < packet.length) {
            if (!BitMask.hasFlags(packet[octetCount - 1], 1 << 7)) {
                break;
            }
            octetCount++;
        }

        // Field data begins right after the flag octets, and offset advances by each field's width
        // as flags are applied, so the order of the checks below is the wire order.
        int octet, offset = octetCount;
        ActivityMeasurement.Builder builder = new ActivityMeasurement.Builder();
        for (i = 0; i < octetCount; ++i) {
            octet = ByteUtils.readUint8(packet, i);

            // Only the first two flag octets carry fields; further octets are counted, which moves
            // the data offset, but the switch ignores their bits. Bit 7 of each octet is the
            // continuation marker, not a field.
            switch (i) {
                case 0:
                    // With a first octet of 0x03 alone, duration is read from bytes 1 to 4 and
                    // steps from bytes 5 to 8, so offset ends at 9.
                    if (BitMask.hasFlags(octet, 1)) {
                        builder.setDuration(ByteUtils.readUint32(packet, offset));
                        offset += 4;
                    }

                    if (BitMask.hasFlags(octet, 1 << 1)) {
                        builder.setSteps(ByteUtils.readUint32(packet, offset));
                        offset += 4;
                    }

                    if (BitMask.hasFlags(octet, 1 << 2)) {
                        builder.setCaloriesBurned(ByteUtils.readUint16(packet, offset));
                        offset += 2;
                    }

                    if (BitMask.hasFlags(octet, 1 << 3)) {
                        builder.setHeartRate(ByteUtils.readUint8(packet, offset));
                        offset++;
                    }

                    if (BitMask.hasFlags(octet, 1 << 4)) {
                        builder.setSwimmingBreaths(ByteUtils.readUint32(packet, offset));
                        offset += 4;
                    }

                    if (BitMask.hasFlags(octet, 1 << 5)) {
                        builder.setSwimmingLengths(ByteUtils.readUint16(packet, offset));
                        offset += 2;
                    }

                    if (BitMask.hasFlags(octet, 1 << 6)) {
                        builder.setCyclingCadence(ByteUtils.readUint8(packet, offset));
                        offset++;
                    }

                    break;

                // Second-octet fields follow all first-octet fields; with flags 0x81 0x01,
                // duration takes bytes 2 to 5 and averageHeartRate byte 6.
                case 1:
                    if (BitMask.hasFlags(octet, 1)) {
                        builder.setAverageHeartRate(ByteUtils.readUint8(packet, offset));
                        offset++;
                    }

                    if (BitMask.hasFlags(octet, 1 << 1)) {
                        builder.setStepFrequency(ByteUtils.readUint8(packet, offset));
                        offset++;
                    }

                    if (BitMask.hasFlags(octet, 1 << 2)) {
                        builder.setAverageStepFrequency(ByteUtils.readUint8(packet, offset));
                        offset++;
                    }

                    if (BitMask.hasFlags(octet, 1 << 3)) {
                        builder.setDistance(ByteUtils.readUint32(packet, offset));
                        offset += 4;
                    }

                    if (BitMask.hasFlags(octet, 1 << 4)) {
                        builder.setPace(ByteUtils.readUint16(packet, offset));
                        offset += 2;
                    }

                    if (BitMask.hasFlags(octet, 1 << 5)) {
                        builder.setAveragePace(ByteUtils.readUint16(packet, offset));
                        offset += 2;
                    }

                    if (BitMask.hasFlags(octet, 1 << 6)) {
                        builder.setAverageCyclingCadence(ByteUtils.readUint8(packet, offset));
                        offset++;
                    }
                    break;
            }
        }
        // Fields whose flag bit is clear are never passed to the builder.
        return builder.build();
    }
}
