/*
 * Acts as the ACTIVITY_REPORTS handler and splits payloads by runtime class before it touches any
 * bridge state.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.message.LogQuery;
import com.rentenia.message.LogResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles ACTIVITY_REPORTS payloads. A LogResult goes to the bridge's query state; a LogQuery is
 * only passed to Timber.d.
 */
final class ActivityReportsHandler extends Lambda implements Function2 {
  public final void handle(DashBridge bridge, AbstractPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    // LogResult is tested first, and only a result reaches queryState.onNewResult.
    if (data instanceof LogResult) {
      bridge.queryState.onNewResult((LogResult)data);
    } else {
      // Any payload that is neither a LogResult nor a LogQuery throws IllegalArgumentException
      // with its simple class name. The exception propagates out of DataDispatcher.handle.
      if (!(data instanceof LogQuery)) {
        throw new IllegalArgumentException("Unknown type for activity report dex type: " + data.getClass().getSimpleName());
      }

      timber.log.Timber.d("sent query: %s", data);
    }

  }

  ActivityReportsHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (AbstractPayload)data);
    return Unit.INSTANCE;
  }

  public static final ActivityReportsHandler INSTANCE = new ActivityReportsHandler();
}
