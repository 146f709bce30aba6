/*
 * Decodes static system information for the left or right side into an ExchangeStatus. Both sides
 * share a seven-byte prefix: a channel byte, four value bytes, a mode byte and a flags byte.
 * Right-side packets go on with count, timeout and retries bytes at offsets 7 to 9 and an address
 * read from offset 10. The builder receives those extra fields only for the right side.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.ble.UnsignedLong;
import com.rentenia.message.ExchangeStatus;
import com.rentenia.packet.PacketDecoder;
import com.rentenia.packet.PacketException;
import com.rentenia.protocol.AbstractPayload;

public class StaticSystemInformationCodec implements PacketDecoder {
    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return decodeStaticInformation(dataExchangeType, payload);
    }

    public ExchangeStatus decodeStaticInformation(DataExchangeType dataExchangeType, byte[] payload) {
        int sideIndex;
        // sideIndex 0 or 1 selects the layout below. Any other exchange type throws before the
        // payload is read.
        switch (dataExchangeType) {
            case STATIC_SYSTEM_INFORMATION_LEFT:
                sideIndex = 0;
                break;
            case STATIC_SYSTEM_INFORMATION_RIGHT:
                sideIndex = 1;
                break;
            default:
                throw new PacketException("no static information data type: " + dataExchangeType.name());
        }

        // Each one-element array holds one unsigned byte, masked with 0xff so that 0xFF reads as
        // 255.
        int[] channel = new int[1];
        for (int i = 0; i < channel.length; i++) {
            channel[i] = payload[i] & 0xff;
        }

        int[] values = new int[4];
        // The loop index runs over payload offsets 1 to 4, and the array index is shifted back by
        // one, so values[0] is payload[1].
        for (int i = 1; i < values.length + 1; i++) {
            values[i - 1] = payload[i] & 0xff;
        }

        int[] mode = new int[1];
        for (int i = 5; i < mode.length + 5; i++) {
            mode[i - 5] = payload[i] & 0xff;
        }

        int[] macroFlags = new int[1];
        for (int i = 6; i < macroFlags.length + 6; i++) {
            macroFlags[i - 6] = payload[i] & 0xff;
        }

        // Only the right side reads past offset 6. A left payload therefore needs seven bytes, and
        // a shorter one throws ArrayIndexOutOfBoundsException.
        if (sideIndex == 1) {
            int[] count = new int[1];
            for (int i = 7; i < count.length + 7; i++) {
                count[i - 7] = payload[i] & 0xff;
            }
            int[] timeout = new int[1];
            for (int i = 8; i < timeout.length + 8; i++) {
                timeout[i - 8] = payload[i] & 0xff;
            }
            int[] retries = new int[1];
            for (int i = 9; i < retries.length + 9; i++) {
                retries[i - 9] = payload[i] & 0xff;
            }

            // The address starts at offset 10, just after the count, timeout and retries bytes.
            UnsignedLong address = UnsignedLong.fromBytes(payload, 10);

            return new ExchangeStatus.ExchangeStatusBuilder(dataExchangeType)
                    .setChannel(channel[0])
                    .setValues(values)
                    .setMode(mode[0])
                    .setFlags(macroFlags[0])
                    .setCount(count[0])
                    .setTimeout(timeout[0])
                    .setRetries(retries[0])
                    .setAddress(address)
                    .build();
        } else {
            return new ExchangeStatus.ExchangeStatusBuilder(dataExchangeType)
                    .setChannel(channel[0])
                    .setValues(values)
                    .setMode(mode[0])
                    .setFlags(macroFlags[0])
                    .build();
        }
    }
}
