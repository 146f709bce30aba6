/*
 * Applies USER_CONFIGURATION payloads to the bridge's user settings state.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.UserConfiguration;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserConfigurationHandler extends Lambda implements Function2 {
  /**
   * userSettingsState is also written by the touch lock and name handlers, and this handler goes
   * through setUserConfiguration. The cast requires a UserConfiguration.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.userSettingsState.setUserConfiguration((UserConfiguration)data);
  }

  UserConfigurationHandler() {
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
  public static final UserConfigurationHandler INSTANCE = new UserConfigurationHandler();
}
