/*
 * Payload wrapping a raw coefficient byte array; the getter returns the same array reference the
 * constructor received.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;

public final class MimiCoefficients extends TypedPayloadBase {

  private final byte[] coefficients;

  public final byte[] getCoefficients() {
    return this.coefficients;
  }

  public MimiCoefficients(byte[] coefficients) {
    super(DataExchangeType.MIMI_COEFFICIENTS);
    this.coefficients = coefficients;
  }
}
