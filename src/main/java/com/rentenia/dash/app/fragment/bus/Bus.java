/*
 * Generic event bus over an RxJava PublishSubject: send pushes an event to the current
 * subscribers, and observe exposes the stream without handing out the subject itself.
 */
package com.rentenia.dash.app.fragment.bus;

import android.support.annotation.NonNull;

import rx.Observable;
import rx.subjects.PublishSubject;

public abstract class Bus<R> {
    private final PublishSubject<R> subject;

    public Bus() {
        subject = PublishSubject.create();
    }

    @NonNull
    public final Observable<R> observe() {
        // Subscribers see only events sent after they subscribe; earlier events are not replayed.
        return subject.asObservable();
    }

    public final void send(@NonNull R actionEvent) {
        subject.onNext(actionEvent);
    }
}
