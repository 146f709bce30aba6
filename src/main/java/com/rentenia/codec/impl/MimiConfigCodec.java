/*
 * Converts a Mimi configuration between objects and a two-byte form: the first byte holds bit
 * flags and the second holds a level. Decoding requires exactly two bytes and returns a
 * MimiConfigurationRead. Encoding builds the flag byte from a MimiConfiguration and appends its
 * level. The Companion instance holds no state.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.ByteUtils;
import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.MimiConfiguration;
import com.rentenia.message.MimiConfigurationRead;
import com.rentenia.packet.PacketCodec;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MimiConfigCodec implements PacketCodec {


    public static final MimiConfigCodec.Companion Companion = new MimiConfigCodec.Companion((DefaultConstructorMarker) null);


    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return (AbstractPayload) decodeConfig(dataExchangeType, payload);
    }

    @Override
    public byte[] encode(Typed typed) {
        return encodeConfig((MimiConfiguration) typed);
    }

    public MimiConfigurationRead decodeConfig(DataExchangeType dataExchangeType, byte[] value) {
        Intrinsics.checkParameterIsNotNull(dataExchangeType, "dataExchangeType");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Any other length throws IllegalArgumentException, with a hex dump of the input, before
        // any byte is read.
        if (value.length != 2) {
            this.throwDecodeError(value);

        }

        // Bit 0 reads as configured, bit 1 as enabled and bit 3 as in-hearing-test; bit 2 and bits
        // 4 to 7 are ignored. For example, 0x0B decodes as configured, enabled and in test.
        int flags = ByteUtils.readUint8(value, 0);
        boolean configured = (flags & 1) == 1;
        boolean enabled = (flags & 2) == 2;
        boolean inHearingTest = (flags & 8) == 8;
        // Only the low three bits of the second byte form the level, so 0x0D decodes as level 5.
        int level = ByteUtils.readUint8(value, 1) & 7;
        return new MimiConfigurationRead(configured, enabled, inHearingTest, level);
    }

    public byte[] encodeConfig(MimiConfiguration data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Bit 1 is set for enabled, bit 2 for configured and bit 3 for hearing test. For example,
        // enabled plus in test gives 0x0A.
        int dataByte = 0;
        if (data.isEnabled()) {
            dataByte = dataByte | 1 << 1;
        }

        if (data.isConfigured()) {
            dataByte = dataByte | 1 << 2;
        }

        if (data.isInHearingTest()) {
            dataByte = dataByte | 1 << 3;
        }

        // The level byte comes straight from getLevel through ByteUtils.toByte.
        return new byte[]{ByteUtils.toByte(dataByte), ByteUtils.toByte(data.getLevel())};
    }

    /**
     * Never returns; every call ends by throwing IllegalArgumentException.
     */
    private Void throwDecodeError(byte[] value) {
        throw new IllegalArgumentException("Cannot decode Mimi configuration value: " + ByteUtils.toHexString(value));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
