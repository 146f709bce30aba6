/*
 * Copies device-information text characteristics into the bridge's system info state, serving the
 * DEVICE_INFO GATT service.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.protocol.CharacteristicPayload;
import com.rentenia.measurement.TextInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeviceInfoHandler extends Lambda implements Function2 {
  /**
   * StaticSystemInfoHandler also writes ExchangeStatus payloads to systemInfos, so both kinds of
   * system info end up there. The cast requires a TextInfo.
   */
  public final void handle(DashBridge bridge, CharacteristicPayload data) {
    Intrinsics.checkParameterIsNotNull(bridge, "bridge");
    Intrinsics.checkParameterIsNotNull(data, "data");
    bridge.systemInfos.set((TextInfo)data);
  }

  DeviceInfoHandler() {
    super(2);
  }

  @Override
  public Object invoke(Object bridge, Object data) {
    this.handle((DashBridge)bridge, (CharacteristicPayload)data);
    return Unit.INSTANCE;
  }

  /**
   * Shared stateless singleton.
   */
  public static final DeviceInfoHandler INSTANCE = new DeviceInfoHandler();
}
