/*
 * Action1 that forwards each value to a Kotlin function; TimeoutObservable uses it for the first
 * item read.
 */
package com.rentenia.dash.lib.util;

import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

final class SuccessHandler<T> implements Action1<T> {
    final Function1 onSuccessfulRead;

    public final void call(T it) {
        this.onSuccessfulRead.invoke(it);
    }

    SuccessHandler(Function1 onSuccessfulRead) {
        this.onSuccessfulRead = onSuccessfulRead;
    }
}
