/*
 * Serves the NAME exchange type and writes each received Name to two bridge states.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.Name;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserSettingsHandler extends Lambda implements Function2 {
  /**
   * The same Name goes to userSettingsState and then to connectionState. A failed cast leaves both
   * unchanged.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.userSettingsState.set((Name)data);
    bridge.connectionState.set((Name)data);
  }

  UserSettingsHandler() {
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
  public static final UserSettingsHandler INSTANCE = new UserSettingsHandler();
}
