/*
 * Payload holding a single head-gesture integer; the constructor stores any int without checking
 * it against allowedValues.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;

public class HeadGesture extends AbstractPayload {

  public static final int[] allowedValues = {0, 1};

  public final int value;

  public HeadGesture(int _value) {
    super(DataExchangeType.HEAD_GESTURE);

    value = _value;
  }
}
