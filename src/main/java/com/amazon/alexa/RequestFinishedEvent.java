package com.amazon.alexa;

/**
 * Sent by Dialog2 when the current dialog's request has been sent in full. Carries no data.
 */
public final class RequestFinishedEvent {

  private RequestFinishedEvent() {
  }

  public static RequestFinishedEvent create() {
    return new RequestFinishedEvent();
  }

  @Override
  public String toString() {
    return "RequestFinishedEvent{}";
  }
}
