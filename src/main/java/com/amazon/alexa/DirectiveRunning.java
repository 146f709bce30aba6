package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

/**
 * Posted when a queued directive's turn comes; MessageRouter tells its handler messageSucceeded.
 */
public final class DirectiveRunning extends DirectiveEvent {

  private DirectiveRunning(AvsMessage message) {
    super(message);
  }

  public static DirectiveRunning create(AvsMessage message) {
    return new DirectiveRunning(message);
  }
}
