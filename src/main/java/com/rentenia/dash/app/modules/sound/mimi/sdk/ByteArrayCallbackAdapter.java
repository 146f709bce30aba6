/*
 * Adapts a Kotlin three-argument function to the Mimi SDK PayloadRequester callback, forwarding
 * both byte arrays and the completion callback.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.jvm.internal.Intrinsics;

import io.mimi.sdk.callbacks.BoolCallback;
import io.mimi.sdk.callbacks.PayloadRequester;

import kotlin.jvm.functions.Function3;

final class ByteArrayCallbackAdapter implements PayloadRequester {
    /**
     * Receives payload, info and the BoolCallback in that order, matching the request signature.
     */
    private final Function3 handler;

    ByteArrayCallbackAdapter(Function3 handler) {
        this.handler = handler;
    }

    /**
     * Forwards the request to the wrapped function.
     */
    @Override
    public final void request(byte[] payload, byte[] info, BoolCallback completionBlock) {
        // Arrays are passed by reference, not copied; a null result from the handler throws
        // through the intrinsic check.
        Intrinsics.checkExpressionValueIsNotNull(this.handler.invoke(payload, info, completionBlock), "invoke(...)");
    }
}
