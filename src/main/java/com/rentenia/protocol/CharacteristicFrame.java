/*
 * Frame whose payload type parameter is restricted to characteristic payloads; it adds nothing
 * else.
 */
package com.rentenia.protocol;

public final class CharacteristicFrame<T extends CharacteristicPayload> extends Frame {

    public CharacteristicFrame(long timestamp, T payload, int instanceId) {
        super(timestamp, payload, instanceId);
    }
}
