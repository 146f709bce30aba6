/*
 * Decodes one unsigned byte into a HeadGesture. Only values listed in HeadGesture.allowedValues
 * are accepted; anything else throws PacketException.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.HeadGesture;
import com.rentenia.packet.PacketDecoder;
import com.rentenia.packet.PacketException;
import com.rentenia.protocol.AbstractPayload;

public class HeadGestureDecoder implements PacketDecoder {
    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return decodeHeadGesture(dataExchangeType, payload);
    }

    public HeadGesture decodeHeadGesture(DataExchangeType dataExchangeType, byte[] payload) {
        int rawValue = payload[0] & 0xFF;
        // -1 works as the not-found marker because the masked byte always lies in 0 to 255. The
        // loop does not stop at a match, but every match sets the same value.
        int value = -1;
        for (int allowedValue : HeadGesture.allowedValues) {
            if (rawValue == allowedValue) {
                value = allowedValue;
            }
        }

        if (value == -1) {
            throw new PacketException("Unknown head gesture: " + rawValue);
        }

        return new HeadGesture(value);
    }
}
