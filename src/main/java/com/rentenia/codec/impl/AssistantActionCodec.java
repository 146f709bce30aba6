/*
 * Decodes a one-byte external assistant action: 0 becomes ENTER and 1 becomes SELECT, while any
 * other value or any length but one raises IllegalArgumentException carrying the packet in hex.
 * The exchange type is null-checked but not otherwise used.
 */
package com.rentenia.codec.impl;

import kotlin.jvm.internal.Intrinsics;
import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.ExternalAssistantAction;
import com.rentenia.packet.PacketDecoder;
import com.rentenia.protocol.AbstractPayload;

public final class AssistantActionCodec implements PacketDecoder {

    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] packet) {
        return decodeAction(dataExchangeType, packet);
    }

    public ExternalAssistantAction decodeAction(DataExchangeType dataExchangeType, byte[] packetData) {
        Intrinsics.checkParameterIsNotNull(dataExchangeType, "dataExchangeType");
        Intrinsics.checkParameterIsNotNull(packetData, "value");

        ExternalAssistantAction action;
        // Any length other than one, including an empty array, goes to the error path before a
        // byte is read.
        if (packetData.length != 1) {
            this.throwDecodeError(packetData);
            // not reached: throwDecodeError always throws
            throw null;
        } else {
            switch (ByteUtils.readUint8(packetData, 0) & 0xFF) {
                case 0:
                    action = new ExternalAssistantAction(ExternalAssistantAction.ActionType.ENTER);
                    break;
                case 1:
                    action = new ExternalAssistantAction(ExternalAssistantAction.ActionType.SELECT);
                    break;
                default:
                    this.throwDecodeError(packetData);
                    // throwDecodeError never returns, but Java cannot tell, so this throw lets the
                    // switch end without assigning action.
                    throw null;
            }

            return action;
        }
    }

    /**
     * Declared to return Void so it can stand where a value is expected; it always throws, with a
     * hex dump of the whole packet in the message.
     */
    private Void throwDecodeError(byte[] packetData) {
        throw new IllegalArgumentException("Cannot decode external assistant action value: "
                + ByteUtils.toHexString(packetData));
    }
}
