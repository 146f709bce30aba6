/*
 * Sends a payload with an identifier, reporting success through BoolCallback.
 */
package io.mimi.sdk.callbacks;

public interface PayloadRequester {
    void request(byte[] payload, byte[] id, BoolCallback callback);

}
