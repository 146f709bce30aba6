/*
 * Records each activity state update and clears the bridge's accumulated sensor state when the
 * reported state is 0.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.ActivityState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ActivityStateHandler extends Lambda implements Function2 {
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    // The state is written to DashBridge.INSTANCE, while the reset below goes through the bridge
    // argument. The two targets are the same object only when the caller passes that instance.
    DashBridge.INSTANCE.setActivityState((ActivityState)data);
    // A nonzero state leaves sensorState as it is. The setActivityState call above runs in every
    // case.
    if (((ActivityState)data).state == 0) {
      bridge.sensorState.reset();
    }

  }

  ActivityStateHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  public static final ActivityStateHandler INSTANCE = new ActivityStateHandler();
}
