/*
 * Receives a single success or failure result from an asynchronous request.
 */
package io.mimi.sdk.callbacks;

public interface BoolCallback {
    void onResult(boolean result);
}
