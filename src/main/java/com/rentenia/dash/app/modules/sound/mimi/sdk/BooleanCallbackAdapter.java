/*
 * Adapts a Kotlin two-argument function to the Mimi SDK FlagRequester callback, passing the flag
 * and the completion callback through unchanged.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.jvm.internal.Intrinsics;

import io.mimi.sdk.callbacks.BoolCallback;
import io.mimi.sdk.callbacks.FlagRequester;

import kotlin.jvm.functions.Function2;

final class BooleanCallbackAdapter implements FlagRequester {
    /**
     * Receives the boxed flag and the BoolCallback; it is expected to complete the request through
     * that callback.
     */
    private final Function2 handler;

    BooleanCallbackAdapter(Function2 handler) {
        this.handler = handler;
    }

    /**
     * Forwards the request to the wrapped function.
     */
    @Override
    public final void request(boolean payload, BoolCallback completionBlock) {
        // A null return from the handler makes the intrinsic check throw; any non-null result is
        // ignored.
        Intrinsics.checkExpressionValueIsNotNull(this.handler.invoke(Boolean.valueOf(payload), completionBlock), "invoke(...)"); }
}
