package com.amazon.alexa;

/**
 * Asks capture of the user's speech to stop, with the reason it stops: the voice service's
 * StopCapture directive, the user, the capture timeout or anything else.
 */
public final class StopCaptureEvent {

  public enum StopReason {
    STOP_CAPTURE,
    BUTTON_PRESS,
    TIMEOUT,
    OTHER
  }

  private final StopReason reason;

  private StopCaptureEvent(StopReason reason) {
    this.reason = reason;
  }

  /** The voice service heard the end of the user's speech. */
  public static StopCaptureEvent create() {
    return new StopCaptureEvent(StopReason.STOP_CAPTURE);
  }

  public static StopCaptureEvent forTimeout() {
    return new StopCaptureEvent(StopReason.TIMEOUT);
  }

  public static StopCaptureEvent create(StopReason reason) {
    return new StopCaptureEvent(reason);
  }

  public StopReason getReason() {
    return reason;
  }

  @Override
  public String toString() {
    return "StopCaptureEvent{reason=" + reason + "}";
  }
}
