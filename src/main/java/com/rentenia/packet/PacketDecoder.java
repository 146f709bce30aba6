/*
 * Contract for decoding a byte array into a payload, given its data-exchange type.
 */
package com.rentenia.packet;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;

public interface PacketDecoder<T extends AbstractPayload> {
    T decode(DataExchangeType type, byte[] data);
}
