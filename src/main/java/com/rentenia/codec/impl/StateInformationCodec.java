/*
 * Decodes a state information packet for the left or right unit into an ExchangeUnit. The first
 * byte packs a location in bits 0 to 1 and an ear fit value in bits 2 to 5; these become the
 * channel and the priority. The exchange type then decides what follows. Left packets carry a
 * flags byte at offset 1. Right packets also report bit 6 as the left unit's connection, read an
 * address from offset 1 and take flags from offset 9.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.UnsignedLong;
import com.rentenia.message.ExchangeUnit;
import com.rentenia.packet.PacketDecoder;
import com.rentenia.packet.PacketException;
import com.rentenia.protocol.AbstractPayload;

public class StateInformationCodec implements PacketDecoder {
    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return decodeStateInformation(dataExchangeType, payload);
    }

    public ExchangeUnit decodeStateInformation(DataExchangeType dataExchangeType, byte[] payload) {
        ExchangeUnit.ExchangeUnitBuilder builder = new ExchangeUnit.ExchangeUnitBuilder();
        builder.setType(dataExchangeType);
        int value = payload[0] & 0xFF;

        int location = value & 0x03;
        // 0x3C keeps bits 2 to 5. For example, 0x2D gives location 1 and ear fit 11.
        int earFit = (value & 0x3C) >>> 2;

        int channel;
        // Two masked bits can only be 0 to 3, so the default branch is never reached and the
        // location maps straight to the channel.
        switch (location) {
            case 0:
                channel = 0;
                break;
            case 1:
                channel = 1;
                break;
            case 2:
                channel = 2;
                break;
            case 3:
                channel = 3;
                break;
            default:
                throw new PacketException("Undefined location state: " + location);
        }

        builder.setChannel(channel);

        int priority;

        // After masking, ear fit spans 0 to 15. Values 0 to 9 and 15 pass through unchanged, while
        // 10 to 14 throw PacketException.
        switch (earFit) {
            case 0:
                priority = 0;
                break;
            case 1:
                priority = 1;
                break;
            case 2:
                priority = 2;
                break;
            case 3:
                priority = 3;
                break;
            case 4:
                priority = 4;
                break;
            case 5:
                priority = 5;
                break;
            case 6:
                priority = 6;
                break;
            case 7:
                priority = 7;
                break;
            case 8:
                priority = 8;
                break;
            case 9:
                priority = 9;
                break;
            case 15:
                priority = 15;
                break;
            default:
                throw new PacketException("Undefined ear fit: " + earFit);
        }

        builder.setPriority(priority);

        // Channel and priority are set on the builder before this check, but an unsupported type
        // still throws, so no ExchangeUnit is returned.
        switch (dataExchangeType) {
            case STATE_INFORMATION_LEFT:
                builder.setFlags(ByteUtils.readUint8(payload, 1));
                break;
            case STATE_INFORMATION_RIGHT:
                // Bit 6 of the first byte is read only for right-side packets; left packets ignore
                // it.
                builder.setLeftUnitConnected((value & 0x40) == 0x40);
                builder.setAddress(UnsignedLong.fromBytes(payload, 1));
                builder.setFlags(ByteUtils.readUint8(payload, 9));

                break;
            default:
                throw new PacketException("No state information data type: " + dataExchangeType);
        }

        return builder.build();
    }
}
