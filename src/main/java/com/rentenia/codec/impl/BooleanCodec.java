/*
 * Maps a TouchLock to and from a single byte. Decoding reads only the lowest bit of the first
 * byte, and encoding writes 1 for locked and 0 otherwise.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.TouchLock;
import com.rentenia.packet.PacketCodec;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class BooleanCodec implements PacketCodec {

    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return decodeBoolean(dataExchangeType, payload);
    }

    @Override
    public byte[] encode(Typed typed) {
        return encodeBoolean((TouchLock) typed);
    }

    public TouchLock decodeBoolean(DataExchangeType dataExchangeType, byte[] value) {
        // Higher bits are masked off, so 0x03 decodes as locked and 0x02 as unlocked. An empty
        // array throws ArrayIndexOutOfBoundsException.
        return new TouchLock((value[0] & 0x01) == 1);
    }

    public byte[] encodeBoolean(TouchLock touchLock) {
        return new byte[]{touchLock.locked ? (byte) 0x01 : (byte) 0x00};
    }
}
