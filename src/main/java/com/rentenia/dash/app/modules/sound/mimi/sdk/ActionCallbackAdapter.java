/*
 * Adapts a Kotlin one-argument function to the RxJava 1 Action1 callback, so Kotlin lambdas can be
 * passed where Action1 is expected.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

import kotlin.jvm.functions.Function1;

final class ActionCallbackAdapter implements Action1 {
    /**
     * Function whose result is checked only for null and otherwise discarded.
     */
    private final Function1 handler;

    ActionCallbackAdapter(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void call(Object defaultHandler) {
        // The argument goes straight to the handler; a null return makes the Kotlin intrinsic
        // throw, even though the value is otherwise unused.
        Intrinsics.checkExpressionValueIsNotNull(this.handler.invoke(defaultHandler), "invoke(...)");
    }
}
