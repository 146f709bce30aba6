/*
 * Passes each external assistant action payload to the bridge's external assistant state.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.ExternalAssistantAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ExternalAssistantActionHandler extends Lambda implements Function2 {
  /**
   * Shares externalAssistantState with ExternalAssistantConfigurationHandler, which writes through
   * setConfiguration, while this handler only calls setAction. A payload that is not an
   * ExternalAssistantAction throws ClassCastException.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.externalAssistantState.setAction((ExternalAssistantAction)data);
  }

  ExternalAssistantActionHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  public static final ExternalAssistantActionHandler INSTANCE = new ExternalAssistantActionHandler();
}
