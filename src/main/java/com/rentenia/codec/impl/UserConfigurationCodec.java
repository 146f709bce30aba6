/*
 * Converts UserConfiguration to and from a packet of one flag octet followed by one value byte for
 * each flag bit set. Bit 0 selects the weight unit, bit 1 the unit system, bit 3 the time format,
 * bit 4 the legacy flags and bit 5 the reserved byte, and the value bytes appear in that bit
 * order. Decoding checks the exchange type, counts flag octets as chained by bit 7 and accepts
 * only the first. Encoding sets only these bits, so its output always has a single flag octet and
 * decodes back to the same fields.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.BitMask;
import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.UserConfiguration;
import com.rentenia.packet.PacketCodec;
import com.rentenia.packet.PacketException;
import com.rentenia.packet.PacketStateException;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class UserConfigurationCodec implements PacketCodec {
    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] packet) {
        return decodeConfiguration(dataExchangeType, packet);
    }

    @Override
    public byte[] encode(Typed data) {
        return encodeConfiguration((UserConfiguration) data);
    }

    public UserConfiguration decodeConfiguration(
            DataExchangeType dataExchangeType, byte[] packetData) {
        // Wrong exchange types are rejected before any byte is read.
        if (dataExchangeType != DataExchangeType.USER_CONFIGURATION) {
            throw new PacketException(String.format(
                    "The data exchange type must be %s but was %s.",
                    DataExchangeType.USER_CONFIGURATION, dataExchangeType));
        }

        try {
            return parse(packetData);
        } catch (Exception e) {
            // PacketException passes through unchanged; anything else thrown while parsing, such
            // as a NullPointerException for a null array, is wrapped with its cause.
            if (e instanceof PacketException) {
                throw e;
            }

            throw new PacketException("Failed to decode the user configuration.", e);
        }
    }

    private static UserConfiguration parse(byte[] packet) {
        // octetCount counts the flag octets chained by bit 7, capped at the packet length, and
        // fixes where the value bytes begin.
        int i, octetCount = 1;
        while (octetCount < packet.length) {
            if (!BitMask.hasFlags(packet[octetCount - 1], 1 << 7)) {
                break;
            }
            octetCount++;
        }

        int octet, offset = octetCount;
        UserConfiguration.Builder builder = new UserConfiguration.Builder();
        for (i = 0; i < octetCount; ++i) {
            octet = ByteUtils.readUint8(packet, i);

            // A second flag octet is rejected outright rather than skipped. The first octet is
            // fully applied before this throws when i reaches 1.
            if (i != 0) {
                throw new PacketException(String.format("Unsupported user configuration block: 0x%02x", i));
            }

            // Each set bit consumes exactly one value byte at offset, so the packet 0x09 0x01 0x01
            // reads POUND from byte 1 and, with bit 1 clear, AM_PM from byte 2.
            if (BitMask.hasFlags(octet, 1)) {
                final int weightUnitType = ByteUtils.readUint8(packet, offset);
                offset += 1;

                switch (weightUnitType) {
                    case 0x00:
                        builder.setWeightUnit(UserConfiguration.WeightUnit.KILOGRAM);
                        break;

                    case 0x01:
                        builder.setWeightUnit(UserConfiguration.WeightUnit.POUND);
                        break;

                    case 0x02:
                        builder.setWeightUnit(UserConfiguration.WeightUnit.STONE);
                        break;

                    default:
                        // An unknown unit code fails the whole decode rather than leaving the
                        // field unset.
                        throw new PacketException(String.format("Unsupported weight unit: 0x%02x", weightUnitType));
                }
            }

            // Bits 2 and 6 are ignored and consume no value byte, so setting them does not shift
            // the later fields.
            if (BitMask.hasFlags(octet, 2)) {
                final int lengthUnitType = ByteUtils.readUint8(packet, offset);
                offset += 1;

                switch (lengthUnitType) {
                    case 0x00:
                        builder.setUnitSystem(UserConfiguration.UnitSystem.METRIC);
                        break;

                    case 0x01:
                        builder.setUnitSystem(UserConfiguration.UnitSystem.IMPERIAL);
                        break;

                    default:
                        throw new PacketException(String.format("Unsupported length unit: 0x%02x", lengthUnitType));
                }
            }

            // Time format 0x00 means FORMAT_24_HOURS and 0x01 means FORMAT_AM_PM; any other value
            // fails the decode.
            if (BitMask.hasFlags(octet, 8)) {
                final int timeFormat = ByteUtils.readUint8(packet, offset);
                offset += 1;

                switch (timeFormat) {
                    case 0x00:
                        builder.setTimeFormat(UserConfiguration.TimeFormat.FORMAT_24_HOURS);
                        break;

                    case 0x01:
                        builder.setTimeFormat(UserConfiguration.TimeFormat.FORMAT_AM_PM);
                        break;

                    default:
                        throw new PacketException(String.format("Unsupported date time format: 0x%02x", timeFormat));
                }
            }

            // Legacy flags and the reserved byte are kept as raw values without any range check.
            if (BitMask.hasFlags(octet, 16)) {
                final int legacyFlags = ByteUtils.readUint8(packet, offset);
                offset += 1;
                builder.setLegacyFlags(legacyFlags);
            }

            if (BitMask.hasFlags(octet, 32)) {
                final int reserved = ByteUtils.readUint8(packet, offset);
                offset += 1;
                builder.setReserved(reserved);
            }
        }

        return builder.build();
    }

    /**
     * A null field is left out: its flag bit stays clear and no value byte is written, so the
     * packet is one flag byte plus one byte per present field.
     */
    public byte[] encodeConfiguration(UserConfiguration data) {
        // At most five value bytes are written, so eight bytes of scratch space is always enough.
        int size = 8;
        byte[] configurationData = new byte[size];
        int dataPosition = 0;
        byte flags = 0;

        if (data.weightUnit != null) {
            flags |= 1;
            int value;

            // The default branches are reached only by enum constants with no byte assigned here,
            // and they throw PacketStateException.
            switch (data.weightUnit) {
                case KILOGRAM:
                    value = 0x00;
                    break;
                case POUND:
                    value = 0x01;
                    break;
                case STONE:
                    value = 0x02;
                    break;
                default:
                    throw new PacketStateException("Unsupported weight unit: " + data.weightUnit);
            }
            configurationData[dataPosition] = ByteUtils.toByte(value);
            dataPosition++;
        }

        if (data.unitSystem != null) {
            flags |= 1 << 1;

            int value;

            switch (data.unitSystem) {
                case METRIC:
                    value = 0x00;
                    break;

                case IMPERIAL:
                    value = 0x01;
                    break;

                default:
                    throw new PacketStateException("Unsupported length unit: " + data.weightUnit);
            }

            configurationData[dataPosition] = ByteUtils.toByte(value);
            dataPosition++;
        }

        if (data.timeFormat != null) {
            flags |= 1 << 3;

            int value;
            switch (data.timeFormat) {
                case FORMAT_24_HOURS:
                    value = 0x00;
                    break;

                case FORMAT_AM_PM:
                    value = 0x01;
                    break;

                default:
                    throw new PacketStateException("Unsupported date time format: " + data.weightUnit);
            }

            configurationData[dataPosition] = ByteUtils.toByte(value);
            dataPosition++;
        }

        if (data.legacyFlags != null) {
            flags |= 1 << 4;
            configurationData[dataPosition] = ByteUtils.toByte(data.legacyFlags);
            dataPosition++;
        }

        if (data.reserved != null) {
            flags |= 1 << 5;
            configurationData[dataPosition] = ByteUtils.toByte(data.reserved);
            dataPosition++;
        }

        // Only the used part of the scratch buffer is copied after the flag byte; weight POUND
        // with time format AM_PM gives 0x09 0x01 0x01.
        byte[] packet = new byte[dataPosition + 1];
        packet[0] = flags;
        System.arraycopy(configurationData, 0, packet, 1, dataPosition);
        return packet;
    }
}
