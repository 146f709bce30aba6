/*
 * Stores heart rate measurements from the HEART_RATE GATT service in the bridge's sensor state.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.CharacteristicPayload;
import com.rentenia.measurement.HeartRateMeasurement;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HeartRateHandler extends Lambda implements Function2 {
  /**
   * Takes a CharacteristicPayload. It writes to the same sensorState as the gesture and activity
   * measurement handlers, and that state is cleared when ActivityStateHandler sees state 0.
   */
  public final void handle(DashBridge bridge, CharacteristicPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.sensorState.set((HeartRateMeasurement)data);
  }

  HeartRateHandler() {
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
  public static final HeartRateHandler INSTANCE = new HeartRateHandler();
}
