/*
 * Maps the external assistant configuration to and from one byte, where 0 means NONE and 1 means
 * ALEXA. Decoding accepts exactly one byte holding one of these values and raises
 * IllegalArgumentException, with the packet in hex, for anything else. Encoding is the exact
 * inverse, so both directions must change together when an assistant type is added.
 */
package com.rentenia.codec.impl;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.ExternalAssistantConfiguration;
import com.rentenia.packet.PacketCodec;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public final class AssistantConfigurationCodec implements PacketCodec {
    /**
     * Companion has no members; the shared instance is built through the constructor that takes a
     * DefaultConstructorMarker, passed null here.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] packet) {
        return decodeConfiguration(dataExchangeType, packet);
    }

    @Override
    public byte[] encode(Typed data) {
        return encodeConfiguration((ExternalAssistantConfiguration) data);
    }

    public ExternalAssistantConfiguration decodeConfiguration(DataExchangeType dataExchangeType, byte[] packetData) {
        Intrinsics.checkParameterIsNotNull(dataExchangeType, "dataExchangeType");
        Intrinsics.checkParameterIsNotNull(packetData, "value");
        ExternalAssistantConfiguration configuration;
        // Length is checked before reading, so an empty array reaches the error path rather than
        // an index error.
        if (packetData.length != 1) {
            this.throwDecodeError(packetData);
            // not reached: throwDecodeError always throws
            throw null;
        } else {
            // 0x01 decodes to ALEXA; a value of 0x02, like a two-byte packet, ends in
            // throwDecodeError.
            switch (ByteUtils.readUint8(packetData, 0) & 0xFF) {
                case 0:
                    configuration = new ExternalAssistantConfiguration(ExternalAssistantConfiguration.AssistantType.NONE);
                    break;
                case 1:
                    configuration = new ExternalAssistantConfiguration(ExternalAssistantConfiguration.AssistantType.ALEXA);
                    break;
                default:
                    this.throwDecodeError(packetData);
                    throw null;
            }

            return configuration;
        }
    }

    public byte[] encodeConfiguration(ExternalAssistantConfiguration data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        int value;
        // The default branch is reached only by an AssistantType constant with no byte assigned
        // here, and throws NoWhenBranchMatchedException instead of sending an undefined byte.
        switch (data.getEnabledAssistant()) {
            case NONE:
                value = 0;
                break;
            case ALEXA:
                value = 1;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return new byte[]{ByteUtils.toByte(value)};
    }

    /**
     * Always throws; the Void return type only lets it stand where a value is expected.
     */
    private Void throwDecodeError(byte[] packetData) {
        throw new IllegalArgumentException("Cannot decode external assistant configuration value: "
                + ByteUtils.toHexString(packetData));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
