package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

/**
 * Posted when a queued directive is cancelled; MessageRouter tells its handler messageFailed.
 */
public final class DirectiveCancelled extends DirectiveEvent {

  private DirectiveCancelled(AvsMessage message) {
    super(message);
  }

  public static DirectiveCancelled create(AvsMessage message) {
    return new DirectiveCancelled(message);
  }
}
