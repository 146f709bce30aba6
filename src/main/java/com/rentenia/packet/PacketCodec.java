package com.rentenia.packet;

import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

/**
 * Joins PacketDecoder and PacketEncoder so one object both decodes payloads and encodes typed
 * messages.
 */
public interface PacketCodec<T extends AbstractPayload, V extends Typed> extends PacketDecoder<T>, PacketEncoder<V> {}
