/*
 * Passes commands of type T from senders to subscribers of observe; the serialized subject
 * delivers sends from several threads to subscribers one at a time.
 */
package com.rentenia.dash.lib.dash.dispatch;

import rx.Observable;

/**
 * Offers a way to send service commands within the library.
 */
public final class CommandSubject<T> {

  private final rx.subjects.SerializedSubject<T, T> commandSubject = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.<T>create());

  public final void send(T command) {
    // With no subscriber the command is logged as a warning and dropped, not kept for later.
    if (hasObservers()) {
      commandSubject.onNext(command);
    } else {
      timber.log.Timber.w("received service command %s though command subject has no observers", command);
    }
  }

  public final Observable<T> observe() {
    Observable<T> asObservable = commandSubject.asObservable();
    return asObservable;
  }

  private boolean hasObservers() {
    return commandSubject.hasObservers();
  }
}
