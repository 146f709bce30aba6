package com.amazon.alexa;

/**
 * Sent by Dialog2 when the first final response of the current dialog is announced. Carries no data.
 */
public final class ResponseStartedEvent {

  private ResponseStartedEvent() {
  }

  public static ResponseStartedEvent create() {
    return new ResponseStartedEvent();
  }

  @Override
  public String toString() {
    return "ResponseStartedEvent{}";
  }
}
