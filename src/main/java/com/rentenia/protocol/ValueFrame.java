/*
 * Frame that accepts only AbstractPayload payloads, which carry an exchange type.
 */
package com.rentenia.protocol;

public final class ValueFrame extends Frame {

    public ValueFrame(long timestamp, AbstractPayload payload, int instanceId) {
        super(timestamp, payload, instanceId);
    }
}
