/*
 * Error handler that TimeoutObservable passes to onErrorResumeNext.
 */
package com.rentenia.dash.lib.util;

import kotlin.jvm.functions.Function0;

import rx.Observable;
import rx.functions.Func1;

import java.util.concurrent.TimeoutException;

final class TimeoutFallback<T, R> implements Func1<Throwable, Observable<? extends T>> {
    final Function0 onTimeout;

    @Override
    public Observable<? extends T> call(Throwable error) {
        return recoverFromError(error);
    }

    /**
     * A TimeoutException runs onTimeout and ends the stream as empty, so the subscriber sees only
     * completion. Any other error is passed on unchanged.
     */
    public final Observable<T> recoverFromError(Throwable errorFromTimeout) {
        Observable fallback;
        if (errorFromTimeout instanceof TimeoutException) {
            this.onTimeout.invoke();
            fallback = Observable.<T>empty();
        } else {
            fallback = Observable.error(errorFromTimeout);
        }

        return fallback;
    }

    TimeoutFallback(Function0 onTimeout) {
        this.onTimeout = onTimeout;
    }
}
