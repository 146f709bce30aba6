/*
 * Puts a QueryDecoder and a QueryEncoder behind the PacketCodec interface. Encoding casts the
 * Typed value to LogQuery and passes it to the encoder. Decoding calls the decoder's decodeEntries
 * and returns a LogResult. Both helpers are supplied to the constructor, checked for null there
 * and kept in final fields.
 */
package com.rentenia.codec.impl;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.message.LogQuery;
import com.rentenia.message.LogResult;
import com.rentenia.packet.PacketCodec;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

import kotlin.jvm.internal.Intrinsics;

public final class QueryCodec implements PacketCodec {

    private final QueryDecoder decoder;

    private final QueryEncoder encoder;

    public QueryCodec(QueryDecoder decoder, QueryEncoder encoder) {
        Intrinsics.checkParameterIsNotNull(decoder, "decoder");
        Intrinsics.checkParameterIsNotNull(encoder, "encoder");
        this.decoder = decoder;
        this.encoder = encoder;
    }

    @Override
    public AbstractPayload decode(DataExchangeType dataExchangeType, byte[] payload) {
        // The LogResult from decodeQuery is upcast to AbstractPayload so it fits the interface.
        return (AbstractPayload) decodeQuery(dataExchangeType, payload);
    }

    @Override
    public byte[] encode(Typed typed) {
        // A Typed value that is not a LogQuery throws ClassCastException here.
        return encodeQuery((LogQuery) typed);
    }

    public byte[] encodeQuery(LogQuery data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        byte[] encoded = this.encoder.encode(data);
        // This check throws if the encoder returns null, so callers never receive a null array
        // from encodeQuery.
        Intrinsics.checkExpressionValueIsNotNull(encoded, "encoder.encode(data)");
        return encoded;
    }

    public LogResult decodeQuery(DataExchangeType dataExchangeType, byte[] value) {
        Intrinsics.checkParameterIsNotNull(dataExchangeType, "dataExchangeType");
        Intrinsics.checkParameterIsNotNull(value, "value");
        LogResult result = this.decoder.decodeEntries(dataExchangeType, value);
        Intrinsics.checkExpressionValueIsNotNull(result, "decoder.decode(dataExchangeType, value)");
        return result;
    }
}
