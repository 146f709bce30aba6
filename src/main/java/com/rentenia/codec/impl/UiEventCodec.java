/*
 * Decodes a single-byte UI event into a UiEvent after checking that the exchange type is UI_EVENT.
 * The low two bits give a direction and the upper six an event. Each field is accepted only when
 * it is zero, so only the byte 0x00 decodes without an exception.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.UiEvent;
import com.rentenia.packet.PacketDecoder;
import com.rentenia.packet.PacketException;
import com.rentenia.protocol.AbstractPayload;

public class UiEventCodec implements PacketDecoder {
    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return decodeUiEvent(dataExchangeType, payload);
    }

    public UiEvent decodeUiEvent(DataExchangeType dataExchangeType, byte[] payload) {
        if (dataExchangeType != DataExchangeType.UI_EVENT) {
            throw new PacketException(String.format("Expected dex type %s but was %s", DataExchangeType.UI_EVENT, dataExchangeType));
        }

        int rawDirection = payload[0] & 0xFF;
        // Any nonzero direction bits become -1 and trigger the exception below. For example, 0x01
        // fails on direction and 0x04 fails on event.
        int direction = (rawDirection & 0x3) == 0 ? 0 : -1;
        // Shifts bind tighter than the bitwise and, so this reads as (rawDirection >>> 2) & 0x3F.
        int event = rawDirection >>> 2 & 0x3F;
        event = event == 0 ? 0 : -1;

        if (direction == -1 || event == -1) {
            throw new PacketException(String.format("Unknown ui event with byte: %s", ByteUtils.byteToBinary((byte) rawDirection)));
        }

        return new UiEvent(direction, event);
    }
}
