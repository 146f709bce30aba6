/*
 * Carries a single Message2 payload, fixed at construction.
 */
package com.rentenia.dash.lib.dash.dispatch;

import com.rentenia.protocol.Message2;

public class PayloadHolder {

  public final Message2 payload;

  public PayloadHolder(Message2 payload) {
    this.payload = payload;
  }
}
