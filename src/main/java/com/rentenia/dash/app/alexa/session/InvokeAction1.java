/*
 * Adapts a Kotlin Function1 to an RxJava Action1: call runs the function on the value and drops
 * its result, throwing if that result is null.
 */
package com.rentenia.dash.app.alexa.session;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import rx.functions.Action1;

final class InvokeAction1<T0> implements Action1<T0> {
    private final Function1<? super T0, ?> function;

    InvokeAction1(Function1<? super T0, ?> function) {
        this.function = function;
    }

    @Override
    public final void call(T0 value) {
        Intrinsics.checkExpressionValueIsNotNull(function.invoke(value), "invoke(...)");
    }
}
