/*
 * Waits for the first item of a source observable within a timeout and hands it to a success
 * callback. If none arrives in time, it runs a timeout callback instead. start chains take,
 * timeout, observeOn and TimeoutFallback, and keeps one subscription that cancel and the next
 * start end.
 */
package com.rentenia.dash.lib.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class TimeoutObservable<T> {
    /**
     * Interpreted in timeoutUnit, not necessarily milliseconds.
     */
    private final long timeoutMillis;
    private final Scheduler observeOnScheduler;
    private final TimeUnit timeoutUnit;
    private final Observable<T> observable;
    private Subscription subscription;

    public final void cancel() {
        RxUtils.unsubscribeAll(subscription);
    }

    public final void start(Function1<? super T, Unit> onSuccessfulRead, Function0<Unit> onTimeout) {
        Intrinsics.checkParameterIsNotNull(onSuccessfulRead, "onSuccessfulRead");
        Intrinsics.checkParameterIsNotNull(onTimeout, "onTimeout");
        this.cancel();
        // Because the fallback sits after observeOn, both onSuccessfulRead and onTimeout run on
        // observeOnScheduler. take(1) limits the timer to the wait for the first item.
        subscription = observable.take(1).timeout(timeoutMillis, timeoutUnit).observeOn(observeOnScheduler).onErrorResumeNext((Func1)(new TimeoutFallback(onTimeout))).subscribe((Action1)(new SuccessHandler(onSuccessfulRead)));
    }

    public TimeoutObservable(Observable<T> observable, Scheduler observeOnScheduler, long timeoutMillis, TimeUnit timeoutTimeUnit) {
        Intrinsics.checkParameterIsNotNull(observable, "observable");
        Intrinsics.checkParameterIsNotNull(observeOnScheduler, "observeOnScheduler");
        Intrinsics.checkParameterIsNotNull(timeoutTimeUnit, "timeoutTimeUnit");
        this.observable = observable;
        this.observeOnScheduler = observeOnScheduler;
        this.timeoutMillis = timeoutMillis;
        this.timeoutUnit = timeoutTimeUnit;
    }

    /**
     * Bits 2, 4 and 8 of the mask select the default scheduler, timeout and time unit.
     */
    public TimeoutObservable(Observable observable, Scheduler observeOnScheduler, long timeoutMillis, TimeUnit timeoutTimeUnit, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 14 gives Schedulers.io(), 5 and TimeUnit.SECONDS, which is a five-second
        // timeout.
        this(observable,
                (defaultsMask & 2) != 0 ? Schedulers.io() : observeOnScheduler,
                (defaultsMask & 4) != 0 ? 5L : timeoutMillis,
                (defaultsMask & 8) != 0 ? TimeUnit.SECONDS : timeoutTimeUnit);
    }
}
