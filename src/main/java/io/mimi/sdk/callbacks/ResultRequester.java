/*
 * Asks for a boolean result, delivered later through the given BoolCallback.
 */
package io.mimi.sdk.callbacks;

public interface ResultRequester {
    void request(BoolCallback callback);

}
