/*
 * Adapts a Kotlin one-argument function to an RxJava Action1, invoking it with each value and
 * discarding its result.
 */
package com.rentenia.dash.app.sdk;

final class ActionAdapter implements rx.functions.Action1 {
    final private kotlin.jvm.functions.Function1 function;

    ActionAdapter(kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final void call(Object o) {
        function.invoke(o);
    }
}
