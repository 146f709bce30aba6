/*
 * Immutable payload carrying one error code under the external-assistant error exchange type.
 * Equality, hashing and the string form depend only on that code, which may be null.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;
import kotlin.jvm.internal.Intrinsics;

public final class ExternalAssistantError extends AbstractPayload implements Typed {

  private final ErrorCode error;

  public ExternalAssistantError(ErrorCode error) {
    super(DataExchangeType.EXTERNAL_ASSISTANT_ERROR);
    this.error = error;
  }

  public final ErrorCode getError() {
    return this.error;
  }

  @Override public DataExchangeType getType() {
    // Returns the inherited type field rather than a constant of its own.
    DataExchangeType dataExchangeType = this.type;
    return dataExchangeType;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    else {
      if (o instanceof ExternalAssistantError) {
        ExternalAssistantError it = (ExternalAssistantError) o;
        // Intrinsics.areEqual treats two null codes as equal, so a null error compares like any
        // other value.
        if (Intrinsics.areEqual(this.error, it.error)) return true;
        else return false;
      } else {
        return false;
      }
    }
  }

  @Override public int hashCode() {
    ErrorCode error = this.error;
    // A null error hashes to 0, consistent with equals treating two nulls as equal.
    return error != null ? error.hashCode() : 0;
  }

  @Override public String toString() {
    return "ExternalAssistantError(error=" + this.error + ")";
  }

  public static enum ErrorCode {
    SERVICE_NOT_REACHABLE,
    UNKNOWN_ERROR;

    private ErrorCode() {
    }
  }
}
