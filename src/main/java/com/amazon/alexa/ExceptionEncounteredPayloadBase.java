/*
 * Describes the ExceptionEncountered payload through abstract getters, a Builder and a nested
 * Error whose concrete forms are the Value classes; builder() and Error.create() hand those out,
 * so callers never name them.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;

/**
 * Payload of the System.ExceptionEncountered event: the error and the directive it is about, as
 * received.
 */
public abstract class ExceptionEncounteredPayloadBase implements MessagePayload {

  public abstract Error getError();

  public abstract String getUnparsedDirective();

  public static Builder builder() {
    return new ExceptionEncounteredPayloadValue.ExceptionEncounteredPayloadBuilder();
  }

  public abstract static class Builder {
    public abstract Builder setError(Error error);

    public abstract Builder setUnparsedDirective(String unparsedDirective);

    public abstract ExceptionEncounteredPayloadBase build();
  }

  public abstract static class Error {
    public abstract ErrorEvent.ErrorType getType();

    public abstract String getMessage();

    public static Error create(ErrorEvent.ErrorType type, String message) {
      // ErrorImpl adds nothing to ErrorValue beyond making its constructor reachable from here.
      return new ErrorImpl(type, message);
    }
  }

  static final class ErrorImpl extends ErrorValue {
    ErrorImpl(ErrorEvent.ErrorType type, String message) {
      super(type, message);
    }
  }
}
