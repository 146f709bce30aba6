/*
 * Logs each Mimi coefficients payload through Timber.d, serving the MIMI_COEFFICIENTS exchange
 * type, and changes no bridge state.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.MimiCoefficients;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MimiCoefficientsHandler extends Lambda implements Function2 {
  /**
   * The cast to MimiCoefficients throws ClassCastException for any other payload before anything
   * is logged.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "<anonymous parameter 0>");
    Intrinsics.checkParameterIsNotNull(data, "data");
    timber.log.Timber.d("sent new Mimi coefficients: " + (MimiCoefficients)data);
  }

  MimiCoefficientsHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  public static final MimiCoefficientsHandler INSTANCE = new MimiCoefficientsHandler();
}
