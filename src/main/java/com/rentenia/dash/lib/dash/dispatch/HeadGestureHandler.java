/*
 * Stores each head gesture in the bridge's sensor state and serves the HEAD_GESTURE exchange type.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.HeadGesture;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HeadGestureHandler extends Lambda implements Function2 {
  /**
   * sensorState also receives activity measurements and heart rate, and ActivityStateHandler
   * resets it when the state is 0. The cast requires a HeadGesture.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.sensorState.set((HeadGesture)data);
  }

  HeadGestureHandler() {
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
  public static final HeadGestureHandler INSTANCE = new HeadGestureHandler();
}
