/*
 * Converts a Name to and from raw bytes using UTF-8 in both directions. The whole payload is taken
 * as the text, with no length prefix or terminator.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.Name;
import com.rentenia.packet.PacketCodec;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

import java.nio.charset.Charset;

public class StringCodec implements PacketCodec {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        return decodeString(dataExchangeType, payload);
    }

    @Override
    public byte[] encode(Typed data) {
        return encodeString((Name) data);
    }

    public Name decodeString(DataExchangeType dataExchangeType, byte[] value) {
        // The String constructor that takes a Charset replaces malformed UTF-8 sequences rather
        // than throwing, so any byte array decodes.
        return new Name.NameBuilder().setName(new String(value, UTF_8)).build();
    }

    public byte[] encodeString(Name name) {
        // Uses the same charset as decoding, so a decoded name re-encodes to UTF-8 bytes.
        return name.name.getBytes(UTF_8);
    }
}
