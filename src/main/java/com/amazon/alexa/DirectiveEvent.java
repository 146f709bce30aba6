package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

/**
 * Base of the events that follow one directive through the client after the network layer read
 * it: received (queued by the DirectiveSink), started, running, cancelled, finished
 * and failed. Each carries the directive.
 */
public abstract class DirectiveEvent {
  private final AvsMessage message;

  DirectiveEvent(AvsMessage message) {
    this.message = message;
  }

  public AvsMessage getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{message=" + message + "}";
  }
}
