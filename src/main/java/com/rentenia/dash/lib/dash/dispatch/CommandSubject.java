package com.rentenia.dash.lib.dash.dispatch;

import d.f_2;

/**
 * Offers a way to send service commands within the library.
 */
public final class CommandSubject<T> {

  private final d.i.c_2<T, T> commandSubject = new d.i.c_2<>(d.i.b_2.<T>n());

  /**
   * When hasObservers() is false, the command is only logged and not passed on.
   */
  public final void send(T command) {
    if (hasObservers()) {
      commandSubject.a_(command);
    } else {
      e.a.a_2.d("received service command %s though command subject has no observers", command);
    }
  }

  public final f_2<T> observe() {
    f_2<T> asObservable = commandSubject.c();
    return asObservable;
  }

  private boolean hasObservers() {
    return commandSubject.o();
  }
}
