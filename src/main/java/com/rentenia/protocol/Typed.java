/*
 * Message that reports its data exchange type through getType.
 */
package com.rentenia.protocol;

import com.rentenia.ble.DataExchangeType;

public interface Typed extends Message2{

     DataExchangeType getType();
}
