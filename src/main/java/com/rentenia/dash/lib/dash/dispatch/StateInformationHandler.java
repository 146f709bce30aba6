/*
 * Applies state information exchange units from both the left and the right side to the bridge's
 * state info and battery state.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.ExchangeUnit;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StateInformationHandler extends Lambda implements Function2 {
  /**
   * The same ExchangeUnit updates stateInfos first and then battery. If the cast fails with
   * ClassCastException, neither is updated.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.stateInfos.update((ExchangeUnit)data);
    bridge.battery.updateFrom((ExchangeUnit)data);
  }

  StateInformationHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  /**
   * Shared stateless singleton, used for both STATE_INFORMATION types.
   */
  public static final StateInformationHandler INSTANCE = new StateInformationHandler();
}
