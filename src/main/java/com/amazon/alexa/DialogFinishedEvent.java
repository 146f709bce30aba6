package com.amazon.alexa;

/**
 * Sent by Dialog2 when the current dialog has received all its responses. Carries no data.
 */
public final class DialogFinishedEvent {

  private DialogFinishedEvent() {
  }

  public static DialogFinishedEvent create() {
    return new DialogFinishedEvent();
  }

  @Override
  public String toString() {
    return "DialogFinishedEvent{}";
  }
}
