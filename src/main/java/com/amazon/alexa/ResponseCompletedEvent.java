package com.amazon.alexa;

/**
 * Sent by Dialog2 when a dialog that had a final response announced finishes, before DialogFinishedEvent. Carries no data.
 */
public final class ResponseCompletedEvent {

  private ResponseCompletedEvent() {
  }

  public static ResponseCompletedEvent create() {
    return new ResponseCompletedEvent();
  }

  @Override
  public String toString() {
    return "ResponseCompletedEvent{}";
  }
}
