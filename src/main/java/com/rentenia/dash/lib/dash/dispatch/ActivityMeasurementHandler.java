/*
 * Stores each activity measurement in the bridge's sensor state. The dispatcher calls it as one
 * shared two-argument function.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.ActivityMeasurement;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ActivityMeasurementHandler extends Lambda implements Function2 {
  /**
   * Null arguments fail fast. The cast throws ClassCastException unless the payload is an
   * ActivityMeasurement, and in that case nothing is stored.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.sensorState.set((ActivityMeasurement)data);
  }

  ActivityMeasurementHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  /**
   * One stateless instance, which every DataDispatcher reads in its constructor.
   */
  public static final ActivityMeasurementHandler INSTANCE = new ActivityMeasurementHandler();
}
