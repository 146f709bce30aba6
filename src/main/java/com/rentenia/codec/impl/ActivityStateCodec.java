/*
 * Converts the single activity-state octet, with the activity type in the low four bits and the
 * state in the high four, to and from ActivityState, rejecting values outside the known sets on
 * decode.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.ActivityState;
import com.rentenia.packet.PacketCodec;
import com.rentenia.packet.PacketException;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class ActivityStateCodec implements PacketCodec {
    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] packet) {
        return decodeState(dataExchangeType, packet);
    }

    @Override
    public byte[] encode(Typed data) {
        return encodeState((ActivityState) data);
    }

    public ActivityState decodeState(DataExchangeType dataExchangeType, byte[] packet) {
        // The exchange type is not checked and only the first byte is read; an empty array fails
        // with an ArrayIndexOutOfBoundsException.
        final int firstByte = packet[0] & 0xff;

        // Accepted activity ids are 0 to 3; accepted states, checked below, are 0 to 2.
        final int activityId = firstByte & 0x0f;
        if (activityId != 0 &&
                activityId != 1 &&
                activityId != 3 &&
                activityId != 2) {
            throw new PacketException("Unrecognized activity type: " + activityId);
        }

        final int activityStateId = (firstByte >>> 4) & 0x0f;
        if (activityStateId != 1 &&
                activityStateId != 2 &&
                activityStateId != 0) {
            throw new PacketException("Unrecognized activity status: " + activityStateId);
        }

        return new ActivityState(activityId, activityStateId);
    }

    /**
     * activityType 2 with state 1 yields 0x12; the addition acts as a bitwise OR only while
     * activityType fits in four bits.
     */
    public byte[] encodeState(ActivityState data) {
        return new byte[] {
                (byte) (data.activityType + (data.state << 4))
        };
    }
}
