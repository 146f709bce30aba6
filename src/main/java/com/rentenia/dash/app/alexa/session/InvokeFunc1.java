/*
 * Adapts a Kotlin Function1 to an RxJava Func1 and returns the function's result unchanged; the
 * constructor's cast drops the wildcard bounds and adds no runtime check.
 */
package com.rentenia.dash.app.alexa.session;

import kotlin.jvm.functions.Function1;
import rx.functions.Func1;

final class InvokeFunc1<T1, R> implements Func1<T1, R> {
    private final Function1<T1, R> function;

    InvokeFunc1(Function1<? super T1, ? extends R> function) {
        this.function = (Function1<T1, R>)function;
    }

    @Override
    public final R call(T1 value) {
        return function.invoke(value);
    }
}
