/*
 * Adapts a Kotlin no-argument function to an RxJava Action0 for scheduling, throwing if the
 * function returns null.
 */
package com.rentenia.dash.lib.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action0;

final class ZeroArgActionAdapter implements Action0 {
    private final Function0 function;

    public final void call() {
        Object result = this.function.invoke();
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    }

    ZeroArgActionAdapter(Function0 function) {
        this.function = function;
    }
}
