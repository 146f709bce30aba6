package com.amazon.alexa;

/**
 * Sent by Dialog2 when the current dialog's request (the user's speech) starts. Carries no data.
 */
public final class RequestStartedEvent {

  private RequestStartedEvent() {
  }

  public static RequestStartedEvent create() {
    return new RequestStartedEvent();
  }

  @Override
  public String toString() {
    return "RequestStartedEvent{}";
  }
}
