/*
 * Encodes an external assistant error as one byte, 0 for SERVICE_NOT_REACHABLE and 1 for
 * UNKNOWN_ERROR; the Companion object carries no members.
 */
package com.rentenia.codec.impl;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import com.rentenia.ble.ByteUtils;
import com.rentenia.message.ExternalAssistantError;
import com.rentenia.packet.PacketEncoder;

public final class ErrorCodec implements PacketEncoder<ExternalAssistantError> {
    public static final Companion Companion = new Companion(null);

    @Override
    public byte[] encode(ExternalAssistantError data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        int value;
        switch (data.getError()) {
            case SERVICE_NOT_REACHABLE:
                value = 0;
                break;
            case UNKNOWN_ERROR:
                value = 1;
                break;
            // Any other error constant has no byte assigned and throws
            // NoWhenBranchMatchedException rather than sending a guessed code.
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
