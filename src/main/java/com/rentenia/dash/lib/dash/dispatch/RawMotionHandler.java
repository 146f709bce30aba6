/*
 * Stores raw motion samples from the RAW_MOTION GATT service in the bridge's raw motion state.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.CharacteristicPayload;
import com.rentenia.motion.RawMotionData;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RawMotionHandler extends Lambda implements Function2 {
  /**
   * Takes a CharacteristicPayload. The cast throws ClassCastException unless the payload is a
   * RawMotionData, and in that case rawMotionState is not touched.
   */
  public final void handle(DashBridge bridge, CharacteristicPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.rawMotionState.set((RawMotionData)data);
  }

  RawMotionHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (CharacteristicPayload)data);
    return Unit.INSTANCE;
  }

  /**
   * Shared stateless singleton.
   */
  public static final RawMotionHandler INSTANCE = new RawMotionHandler();
}
