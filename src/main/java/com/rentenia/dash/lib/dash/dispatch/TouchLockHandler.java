/*
 * Applies TOUCH_LOCK payloads to the bridge's user settings.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.TouchLock;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TouchLockHandler extends Lambda implements Function2 {
  /**
   * Only the payload's locked flag is passed on, through setTouchLockEnabled. A payload of another
   * class throws ClassCastException.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.userSettingsState.setTouchLockEnabled(((TouchLock)data).locked);
  }

  TouchLockHandler() {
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
  public static final TouchLockHandler INSTANCE = new TouchLockHandler();
}
