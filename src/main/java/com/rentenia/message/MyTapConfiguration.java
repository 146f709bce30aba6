/*
 * Payload holding a single integer value under the tap-configuration exchange type, with no range
 * check on the value.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class MyTapConfiguration extends AbstractPayload implements Typed {

  public final int value;

  public MyTapConfiguration(int _value) {
    super(DataExchangeType.MY_TAP_CONFIGURATION);

    value = _value;
  }

  @Override
  public DataExchangeType getType() {
    return this.type;
  }
}
