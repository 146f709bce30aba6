/*
 * Stores static system information from both the left and the right side in the bridge's system
 * info state.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.ExchangeStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StaticSystemInfoHandler extends Lambda implements Function2 {
  /**
   * Writes to the same systemInfos that DeviceInfoHandler fills from characteristics. The cast
   * requires an ExchangeStatus.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.systemInfos.set((ExchangeStatus)data);
  }

  StaticSystemInfoHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  /**
   * Shared stateless singleton, used for both STATIC_SYSTEM_INFORMATION types.
   */
  public static final StaticSystemInfoHandler INSTANCE = new StaticSystemInfoHandler();
}
