/*
 * Contract for encoding one typed message into a single byte array.
 */
package com.rentenia.packet;

import com.rentenia.protocol.Typed;

public interface PacketEncoder<T extends Typed> {
    byte[] encode(T message);
}
