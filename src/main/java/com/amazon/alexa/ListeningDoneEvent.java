package com.amazon.alexa;

/**
 * Capture of the user's speech has stopped, for the given reason.
 */
public final class ListeningDoneEvent {
  private final StopCaptureEvent.StopReason reason;

  private ListeningDoneEvent(StopCaptureEvent.StopReason reason) {
    this.reason = reason;
  }

  public static ListeningDoneEvent create(StopCaptureEvent.StopReason reason) {
    return new ListeningDoneEvent(reason);
  }

  public StopCaptureEvent.StopReason getReason() {
    return reason;
  }

  @Override
  public String toString() {
    return "ListeningDoneEvent{reason=" + reason + "}";
  }
}
