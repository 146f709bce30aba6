/*
 * Serves the MIMI_CONFIGURATION exchange type and tells the two payload classes apart at runtime
 * before it acts.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.MimiConfiguration;
import com.rentenia.message.MimiConfigurationRead;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles MIMI_CONFIGURATION payloads. Only a MimiConfigurationRead changes the bridge; a
 * MimiConfiguration is just passed to Timber.d.
 */
final class MimiConfigurationHandler extends Lambda implements Function2 {
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    // MimiConfiguration is checked first. A payload of any other class matches neither branch and
    // is ignored without error, whereas ActivityReportsHandler throws in that case.
    if (data instanceof MimiConfiguration) {
      timber.log.Timber.d("sent new Mimi configuration: " + data);
    } else if (data instanceof MimiConfigurationRead) {
      bridge.mimiConfigurationState.setConfigurationFromRead((MimiConfigurationRead)data);
    }

  }

  MimiConfigurationHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  public static final MimiConfigurationHandler INSTANCE = new MimiConfigurationHandler();
}
