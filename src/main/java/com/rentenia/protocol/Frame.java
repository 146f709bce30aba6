/*
 * Base envelope that holds a timestamp, a payload and an instance id in final fields, all set once
 * by the constructor.
 */
package com.rentenia.protocol;

public abstract class Frame {

    public final long timestamp;
    public final Payload2 payload;
    public final int instanceId;

    public Frame(long timestamp, Payload2 payload, int instanceId) {
        this.timestamp = timestamp;
        this.payload = payload;
        this.instanceId = instanceId;
    }
}
