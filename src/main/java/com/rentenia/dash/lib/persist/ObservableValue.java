/*
 * Wraps one value in a replaying stream: set pushes a value, get reads the latest, and
 * asObservable replays the current value and then each set.
 */
package com.rentenia.dash.lib.persist;

import com.rentenia.dash.lib.util.ObjectHelper;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ObservableValue<T> {

    private final BehaviorSubject<T> subject;

    public ObservableValue() {
        // With this constructor the stream starts at null, so get returns null until set is
        // called.
        this(null);
    }

    public ObservableValue(T defaultValue) {
        subject = BehaviorSubject.create(defaultValue);
    }

    public T get() {
        return subject.getValue();
    }

    public void set(T value) {
        subject.onNext(value);
    }

    public boolean equalsCurrent(T value) {
        return ObjectHelper.areEqual(subject.getValue(), value);
    }

    public Observable<T> asObservable() {
        return subject.asObservable();
    }

    public ValueQuery<T> query() {
        return new ValueQuery<>(this);
    }
}
