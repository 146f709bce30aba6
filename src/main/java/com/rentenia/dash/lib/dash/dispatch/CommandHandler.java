/*
 * Base type for handlers that act on a received Payload2 through a DashBridge.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.protocol.Payload2;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

public abstract class CommandHandler {

  public abstract void handle(Payload2 payload2, DashBridge bridge);
}
