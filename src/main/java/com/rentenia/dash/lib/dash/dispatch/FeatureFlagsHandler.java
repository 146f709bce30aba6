/*
 * Stores each FeatureFlags payload in the bridge's feature flag state, serving the FEATURE_FLAGS
 * exchange type.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.FeatureFlags;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FeatureFlagsHandler extends Lambda implements Function2 {
  /**
   * Null arguments fail fast. A payload of another class throws ClassCastException and leaves
   * featureFlagState unchanged.
   */
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.featureFlagState.set((FeatureFlags)data);
  }

  FeatureFlagsHandler() {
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
  public static final FeatureFlagsHandler INSTANCE = new FeatureFlagsHandler();
}
