/*
 * Stores each calibration status payload in the bridge's calibration state and is wired to the
 * CALIBRATION_STATUS exchange type.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.CalibrationStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CalibrationStatusHandler extends Lambda implements Function2 {
  /**
   * Null arguments fail fast. A payload that is not a CalibrationStatus throws ClassCastException
   * before calibrationState changes.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.calibrationState.set((CalibrationStatus)data);
  }

  CalibrationStatusHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  public static final CalibrationStatusHandler INSTANCE = new CalibrationStatusHandler();
}
