package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

/**
 * A directive read from the voice service (from the downchannel or from an event's response),
 * posted by the networking layer for the directive sink to queue and run.
 */
public final class DirectiveReadyEvent {
  private final AvsMessage message;

  private DirectiveReadyEvent(AvsMessage message) {
    this.message = message;
  }

  public static DirectiveReadyEvent create(AvsMessage message) {
    return new DirectiveReadyEvent(message);
  }

  public AvsMessage getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return "DirectiveReadyEvent{message=" + message + "}";
  }
}
