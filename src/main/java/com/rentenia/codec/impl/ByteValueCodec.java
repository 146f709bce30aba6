package com.rentenia.codec.impl;

import com.rentenia.message.CalibrationProcedure;
import com.rentenia.packet.PacketEncoder;

/**
 * This codec is used to encode packets with a single octet encoded value.
 */
public class ByteValueCodec implements PacketEncoder<CalibrationProcedure> {
    @Override
    public byte[] encode(CalibrationProcedure data) {
        byte[] packet = new byte[1];
        CalibrationProcedure commandData = data;
        // The cast keeps only the low 8 bits of the procedure value.
        packet[0] = (byte) commandData.procedure;
        return packet;
    }
}
