/*
 * Supplies a boolean result by calling back the given BoolCallback.
 */
package io.mimi.sdk.callbacks;

public interface ResultProvider {
    void provide(BoolCallback callback);

}
