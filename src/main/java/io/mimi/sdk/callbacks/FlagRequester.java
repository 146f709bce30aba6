/*
 * Requests a flag on or off; the outcome arrives through BoolCallback.
 */
package io.mimi.sdk.callbacks;

public interface FlagRequester {
    void request(boolean enabled, BoolCallback callback);

}
