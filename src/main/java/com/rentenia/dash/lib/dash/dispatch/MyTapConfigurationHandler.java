/*
 * Stores the MY_TAP_CONFIGURATION setting in the bridge's myTap configuration state.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.MyTapConfiguration;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MyTapConfigurationHandler extends Lambda implements Function2 {
  /**
   * Only the payload's value field is stored, not the MyTapConfiguration object. A payload of
   * another class throws ClassCastException first.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.myTapConfigurationState.set(((MyTapConfiguration)data).value);
  }

  MyTapConfigurationHandler() {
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
  public static final MyTapConfigurationHandler INSTANCE = new MyTapConfigurationHandler();
}
