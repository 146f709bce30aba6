/*
 * Stores each MacroFlags payload in the bridge's macro essence state, serving the
 * MACRO_ESSENCE_FLAG exchange type.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.MacroFlags;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MacroEssenceHandler extends Lambda implements Function2 {
  /**
   * Null arguments fail fast. A payload of another class throws ClassCastException before
   * macroEssenceState changes.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.macroEssenceState.set((MacroFlags)data);
  }

  MacroEssenceHandler() {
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
  public static final MacroEssenceHandler INSTANCE = new MacroEssenceHandler();
}
