/*
 * Adapts a Kotlin Function1 to an RxJava Action1, passing each emitted value to that function.
 */
package com.rentenia.dash.lib.ui;

import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

final class ActionCallback implements Action1 {
  private final Function1 function;

  ActionCallback(Function1 function) {
    this.function = function;
  }

  public final void call(Object value) {
    this.function.invoke(value);
  }
}
