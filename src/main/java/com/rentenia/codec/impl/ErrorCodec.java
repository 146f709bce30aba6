package com.rentenia.codec.impl;

import a.d.b.g;
import a.d.b.j;
import a.d_2;
import com.rentenia.ble.ByteUtils;
import com.rentenia.message.ExternalAssistantError;
import com.rentenia.packet.PacketEncoder;

/**
 * Encodes the error as one byte: SERVICE_NOT_REACHABLE is 0 and UNKNOWN_ERROR is 1. Any other
 * error takes the default branch and throws.
 */
public final class ErrorCodec implements PacketEncoder<ExternalAssistantError> {
    public static final Companion Companion = new Companion(null);

    @Override
    public byte[] encode(ExternalAssistantError data) {
        j.b(data, "data");
        int value;
        switch (data.getError()) {
            case SERVICE_NOT_REACHABLE:
                value = 0;
                break;
            case UNKNOWN_ERROR:
                value = 1;
                break;
            default:
                throw new d_2();
        }

        return new byte[]{ByteUtils.toByte(value)};
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g $constructor_marker) {
            this();
        }
    }
}
