/*
 * Encodes an external assistant conversation state as one byte, 0 for NOT_LISTENING and 1 for
 * LISTENING, with a Companion object that has no members.
 */
package com.rentenia.codec.impl;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import com.rentenia.ble.ByteUtils;
import com.rentenia.message.ExternalAssistantConversationState;
import com.rentenia.packet.PacketEncoder;

public final class ListeningStateCodec implements PacketEncoder<ExternalAssistantConversationState> {
    public static final Companion Companion = new Companion(null);

    @Override
    public byte[] encode(ExternalAssistantConversationState data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        int value;
        switch (data.getState()) {
            case NOT_LISTENING:
                value = 0;
                break;
            case LISTENING:
                value = 1;
                break;
            // A state constant with no byte assigned throws NoWhenBranchMatchedException rather
            // than producing an undefined byte.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return new byte[]{ByteUtils.toByte(value)};
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
