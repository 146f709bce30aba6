/*
 * Relays UI events from set calls to observers through a serialized publish subject, so
 * subscribers see only the events sent after they subscribe. reset completes the current stream
 * and starts a fresh one.
 */
package com.rentenia.dash.lib.dash.bridge.uievent;

import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.message.UiEvent;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class UiEventState implements Resettable, UiEventReadable, UiEventWritable {
    private Subject<UiEvent, UiEvent> uiEventSubject = new SerializedSubject<UiEvent, UiEvent>(PublishSubject.create());

    @Override
    public void reset() {
        // Current subscribers receive completion and must call getUiEventObservable again to get
        // events sent after the reset.
        uiEventSubject.onCompleted();
        PublishSubject<UiEvent> uiEventPublishSubject = PublishSubject.create();
        uiEventSubject = new SerializedSubject<UiEvent, UiEvent>(uiEventPublishSubject);
    }

    @Override
    public void set(UiEvent uiEvent) {
        uiEventSubject.onNext(uiEvent);
    }

    @Override
    public Observable<UiEvent> getUiEventObservable() {
        Observable<UiEvent> observable = uiEventSubject.asObservable();
        return observable;
    }
}
