/*
 * Stores each UI event in the bridge's UI event state, serving the UI_EVENT exchange type.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.UiEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UiEventHandler extends Lambda implements Function2 {
  /**
   * Null arguments fail fast. A payload that is not a UiEvent throws ClassCastException before
   * uiEventState changes.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.uiEventState.set((UiEvent)data);
  }

  UiEventHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  /**
   * Shared stateless singleton.
   */
  public static final UiEventHandler INSTANCE = new UiEventHandler();
}
