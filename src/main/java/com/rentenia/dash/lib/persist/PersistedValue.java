/*
 * Adds storage under a fixed key to an observable value: each later change is written in the
 * background, and load reads the stored value back. Writing is a subscription to the value's own
 * stream. load stops it, sets the loaded value, then restarts it, so the loaded value is not
 * written back.
 */
package com.rentenia.dash.lib.persist;

import android.os.Build;

import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PersistedValue<T> extends ObservableValue<T> {
    private final String key;
    /**
     * The write subscription; it stays null from the start of load until its read finishes.
     */
    private Subscription subscription;

    public PersistedValue(String key, T defaultValue) {
        super(defaultValue);
        this.key = key;
        persist();
    }

    private void persist() {
        // When SDK_INT reads 0, nothing is written.
        if (isSdkUnknown()) {
            return;
        }

        // Drops any earlier write subscription so two never run at once.
        RxUtils.unsubscribeAll(subscription);
        // skip(1) ignores the value replayed on subscribe, so only later sets are written;
        // distinctUntilChanged drops a set that repeats the previous value.
        subscription = asObservable()
                .skip(1)
                .distinctUntilChanged()
                .observeOn(Schedulers.io())
                .subscribe(value -> {
                    Timber.d("Persisting %s=%s", key, value);
                    Observable.fromCallable(() -> com.orhanobut.hawk.Hawk.put(key, value))
                            .subscribe(isPersisted -> Timber.d("%s persisted: %b", key, isPersisted));
                }, e -> Timber.e(e, "Failed to persist %s", key));
    }

    /**
     * Writing stops before the read; a missing key yields the current value, so get is then
     * unchanged.
     */
    public Observable<Boolean> load() {
        RxUtils.unsubscribeAll(subscription);
        subscription = null;

        if (isSdkUnknown()) {
            return Observable.just(true);
        }

        // Each subscription starts a fresh read. On success it emits true once and completes. On a
        // read error, writing resumes, false is emitted and the Observable completes.
        return Observable.create(subscriber -> Observable.fromCallable(() -> com.orhanobut.hawk.Hawk.get(key, get()))
                .subscribeOn(Schedulers.io())
                .subscribe(value -> {
                    Timber.d("Loaded %s=%s", key, value);
                    PersistedValue.this.set(value);
                    persist();
                    complete(subscriber, true);
                }, e -> {
                    persist();
                    complete(subscriber, false);
                }));
    }

    /**
     * Each emission checks for unsubscription first, so a caller that left early receives nothing
     * more.
     */
    private static void complete(Subscriber<? super Boolean> subscriber, boolean loaded) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(loaded);
        }
        if (!subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
        }
    }

    private boolean isSdkUnknown() {
        return Build.VERSION.SDK_INT == 0;
    }
}
