/*
 * Encodes MimiCoefficients by returning the array from getCoefficients as the payload, after a
 * non-null check on the argument.
 */
package com.rentenia.codec.impl;

import com.rentenia.message.MimiCoefficients;
import com.rentenia.packet.PacketEncoder;

import kotlin.jvm.internal.Intrinsics;

public final class PayloadEncoder implements PacketEncoder<MimiCoefficients> {
    @Override
    public byte[] encode(MimiCoefficients data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return data.getCoefficients();
    }
}
