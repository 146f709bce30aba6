package com.amazon.alexa;

/**
 * Sent by Dialog2 when an active dialog is stopped before it finished. Carries no data.
 */
public final class DialogStoppedEvent {

  private DialogStoppedEvent() {
  }

  public static DialogStoppedEvent create() {
    return new DialogStoppedEvent();
  }

  @Override
  public String toString() {
    return "DialogStoppedEvent{}";
  }
}
