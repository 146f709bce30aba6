package com.amazon.alexa;

/**
 * An error in the client, posted on the bus. Errors in handling a directive are reported to the
 * service as System.ExceptionEncountered; internal ones (recording, audio providers) stay in the
 * client, where recoverable ones leave the dialog to go on.
 */
public final class ErrorEvent {
  private final ErrorType errorType;
  private final String errorMessage;
  private final String directive;
  private final boolean internal;
  private final boolean recoverable;

  /**
   * The error types System.ExceptionEncountered names.
   */
  public enum ErrorType {
    UNEXPECTED_INFORMATION_RECEIVED,
    UNSUPPORTED_OPERATION,
    INTERNAL_ERROR
  }

  private ErrorEvent(ErrorType errorType, String errorMessage, String directive, boolean internal,
      boolean recoverable) {
    this.errorType = errorType;
    this.errorMessage = errorMessage;
    this.directive = directive;
    this.internal = internal;
    this.recoverable = recoverable;
  }

  /**
   * An error in handling a directive, reported to the service.
   */
  public static ErrorEvent create(String message) {
    return new ErrorEvent(ErrorType.INTERNAL_ERROR, message, null, false, false);
  }

  public static ErrorEvent recoverable(String message) {
    return new ErrorEvent(ErrorType.INTERNAL_ERROR, message, null, true, true);
  }

  public static ErrorEvent unrecoverable(String message) {
    return new ErrorEvent(ErrorType.INTERNAL_ERROR, message, null, true, false);
  }

  public ErrorType getErrorType() {
    return errorType;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * The directive the error is about, as received; null when there is none.
   */
  public String getDirective() {
    return directive;
  }

  public boolean isInternal() {
    return internal;
  }

  public boolean isRecoverable() {
    return recoverable;
  }

  @Override
  public String toString() {
    return "ErrorEvent{type=" + errorType + ", message=" + errorMessage + ", internal=" + internal
        + ", recoverable=" + recoverable + "}";
  }
}
