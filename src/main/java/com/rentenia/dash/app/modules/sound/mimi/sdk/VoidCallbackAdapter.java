/*
 * Adapts a Kotlin no-argument function to the Mimi SDK Task callback, so run simply invokes it.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.jvm.internal.Intrinsics;

import io.mimi.sdk.callbacks.Task;

import kotlin.jvm.functions.Function0;

final class VoidCallbackAdapter implements Task {
    /**
     * Zero-argument function run on each run() call; its result must be non-null.
     */
    private final Function0 handler;

    VoidCallbackAdapter(Function0 handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        // A null return from the handler throws via the intrinsic; any other result is dropped.
        Intrinsics.checkExpressionValueIsNotNull(this.handler.invoke(), "invoke(...)");
    }
}
