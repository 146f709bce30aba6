/*
 * Wraps blocking callables, such as database queries, in cold RxJava Observables that run the
 * callable on the io scheduler at each subscription and deliver on io as well. The value form
 * emits the single result and the list form emits each element of the returned list; both then
 * complete. An exception from the callable becomes onError with no completion, and emissions are
 * skipped once the subscriber has unsubscribed. Backpressure is handled by buffering.
 */
package com.rentenia.dash.lib.data.essencehistory;

import rx.Observable;
import rx.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class Observables {
    /**
     * Separate Callable subtypes give lambdas a distinct target type for each factory.
     */
    public static interface ValueCallable<T> extends Callable<T> {}
    public static interface ListCallable<T>  extends Callable<List<T>> {}

    public static <T> Observable<T> fromValueCallable(final ValueCallable<T> callable) {
        return Observable.create((Observable.OnSubscribe<T>) subscriber -> {
            try {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(callable.call());
                }
            } catch (Exception e) {
                subscriber.onError(e);
                return;
            }

            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        })
        .onBackpressureBuffer()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        ;
    }

    public static <T> Observable<T> fromListCallable(final ListCallable<T> callable) {
        return Observable.create((Observable.OnSubscribe<T>) subscriber -> {
            try {
                // The callable runs even if the subscriber has already unsubscribed; only the
                // emissions are skipped.
                for(T t : callable.call()) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(t);
                    }
                }
            } catch (Exception e) {
                subscriber.onError(e);
                return;
            }

            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        })
        .onBackpressureBuffer()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        ;
    }

}
