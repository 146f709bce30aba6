/*
 * RxJava 1 helpers that end subscriptions or subjects, plus reusable transformers that set threads
 * or filter booleans.
 */
package com.rentenia.dash.lib.util;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Wrapper class for multiple frequently used rx related methods
 */
public final class RxUtils {
    public static final Func1<Object, Boolean> NOT_NULL_PREDICATE = value -> value != null;

    /**
     * Skips null and already unsubscribed entries, so fields that were never assigned can be
     * passed directly.
     */
    public static void unsubscribeAll(final Subscription... subscriptions) {
        for (final Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Completes each non-null subject rather than unsubscribing, which ends the stream for all of
     * its current subscribers.
     */
    public static void unsubscribeAllSubscriptions(final rx.subjects.Subject... subscriptions) {
        for (final rx.subjects.Subject subscription : subscriptions) {
            if (subscription != null) {
                subscription.onCompleted();
            }
        }
    }

    /**
     * Only moves delivery to the main thread; subscription stays where the caller's chain puts it.
     */
    public static <T> Observable.Transformer<T, T> observeOnMainThread() {
        return (obs) -> obs
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> subscribeIoObserveIo() {
        return (obs) -> obs
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static <T> Observable.Transformer<T, T> subscribeMainObserveMain() {
        return (obs) -> obs
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Drops nulls first, so the second filter can unbox without a null pointer error; it then
     * drops false.
     */
    public static Observable.Transformer<Boolean, Boolean> nonNullAndTrue() {
        return (obs) -> obs
                .filter(NOT_NULL_PREDICATE)
                .filter(isTrue -> isTrue);
    }
}
