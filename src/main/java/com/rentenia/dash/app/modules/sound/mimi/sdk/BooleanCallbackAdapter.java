package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.jvm.internal.Intrinsics;

import io.mimi.sdk.callbacks.b_2;
import io.mimi.sdk.callbacks.e_2;

import kotlin.jvm.functions.Function2;

/**
 * Lets a two-argument function be passed where the SDK expects this callback type.
 */
final class BooleanCallbackAdapter implements e_2 {
    private final Function2 handler;

    BooleanCallbackAdapter(Function2 handler) {
        this.handler = handler;
    }

    /**
     * Forwards the request to the wrapped function.
     */
    @Override
    public final void a(boolean payload, b_2 completionBlock) {
        // The boolean is boxed before the call. A null result throws, so the handler must return a
        // value.
        Intrinsics.checkExpressionValueIsNotNull(this.handler.invoke(Boolean.valueOf(payload), completionBlock), "invoke(...)"); }
}
