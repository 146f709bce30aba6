/*
 * Stores each volumes-and-controls payload in the bridge's audio state, serving the
 * VOLUMES_AND_CONTROLS exchange type.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.VolumesAndControls;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class VolumesAndControlsHandler extends Lambda implements Function2 {
  /**
   * Null arguments fail fast. A payload that is not a VolumesAndControls throws ClassCastException
   * and leaves audioState unchanged.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.audioState.set((VolumesAndControls)data);
  }

  VolumesAndControlsHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  public static final VolumesAndControlsHandler INSTANCE = new VolumesAndControlsHandler();
}
