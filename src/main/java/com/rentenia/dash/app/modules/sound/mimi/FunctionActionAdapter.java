/*
 * Wraps a Kotlin one-argument function as an RxJava Action1 so it can be passed to subscribe; each
 * call invokes the function and throws if the result is null.
 */
package com.rentenia.dash.app.modules.sound.mimi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

final class FunctionActionAdapter implements Action1 {
    private final Function1 function;

    FunctionActionAdapter(Function1 function) {
        this.function = function;
    }

    public final void call(Object p1) {
        Object result = this.function.invoke(p1);
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    }
}
