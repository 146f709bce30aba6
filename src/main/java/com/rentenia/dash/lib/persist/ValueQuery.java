/*
 * Read-only view of an observable value, giving the latest value and its stream but no way to set
 * it.
 */
package com.rentenia.dash.lib.persist;

import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;

public class ValueQuery<T> {

  private final ObservableValue<T> holder;

  public ValueQuery(ObservableValue<T> holder) {
    this.holder = holder;
  }

  public T get() {
    return holder.get();
  }

  public Observable<T> observe() {
    return holder.asObservable();
  }

  /**
   * Same stream, delivered through RxUtils.observeOnMainThread.
   */
  public Observable<T> observeOnMain() {
    return holder.asObservable().compose(RxUtils.observeOnMainThread());
  }
}
