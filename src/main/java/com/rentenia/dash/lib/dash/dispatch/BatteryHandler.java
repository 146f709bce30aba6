/*
 * Writes battery-level characteristic payloads into the bridge's battery state, serving the
 * BATTERY GATT service.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.CharacteristicPayload;
import com.rentenia.measurement.BatteryLevel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BatteryHandler extends Lambda implements Function2 {
  /**
   * Takes a CharacteristicPayload rather than an AbstractPayload. The cast throws
   * ClassCastException unless the payload is a BatteryLevel.
   */
  public final void handle(DashBridge bridge, CharacteristicPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.battery.set((BatteryLevel)data);
  }

  BatteryHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (CharacteristicPayload)data);
    return Unit.INSTANCE;
  }

  /**
   * Shared stateless singleton, read whenever a DataDispatcher is constructed.
   */
  public static final BatteryHandler INSTANCE = new BatteryHandler();
}
