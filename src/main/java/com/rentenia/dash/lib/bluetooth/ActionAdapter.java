/*
 * Adapts a Kotlin one-argument function to an RxJava Action1, running it on each emitted value and
 * throwing if the function returns null.
 */
package com.rentenia.dash.lib.bluetooth;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

final class ActionAdapter implements Action1 {
    private final Function1 action;

    ActionAdapter(Function1 action) {
        this.action = action;
    }

    @Override
    public final void call(Object value) {
        Object action = this.action.invoke(value);
        Intrinsics.checkExpressionValueIsNotNull(action, "invoke(...)");
    }
}
