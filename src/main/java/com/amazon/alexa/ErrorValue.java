/*
 * Immutable value pairing a required error type with a required message, used as the error inside
 * the exception-encountered payload. Equality, hashing and the text form are all built from these
 * two fields.
 */
package com.amazon.alexa;

abstract class ErrorValue extends ExceptionEncounteredPayloadBase.Error {
  private final ErrorEvent.ErrorType type;
  private final String message;

  ErrorValue(ErrorEvent.ErrorType type, String message) {
    // A null type or message fails here with NullPointerException, so the accessors and equals
    // never see null.
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (message == null) {
      throw new NullPointerException("Null message");
    }
    this.message = message;
  }

  @Override
  public ErrorEvent.ErrorType getType() {
    return type;
  }

  @Override
  public String getMessage() {
    return message;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ExceptionEncounteredPayloadBase.Error, not only this class, and compares through
    // its getters.
    if (o instanceof ExceptionEncounteredPayloadBase.Error) {
      ExceptionEncounteredPayloadBase.Error that = (ExceptionEncounteredPayloadBase.Error) o;
      return (this.type.equals(that.getType()))
           && (this.message.equals(that.getMessage()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Multiply by 1000003, then XOR in each field's hash in a fixed order, so values that are
    // equal per equals always hash alike.
    h *= 1000003;
    h ^= type.hashCode();
    h *= 1000003;
    h ^= message.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Error{"
        + "type=" + type + ", "
        + "message=" + message
        + "}";
  }

}
