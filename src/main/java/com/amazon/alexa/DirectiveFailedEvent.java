package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

/**
 * Posted by the DirectiveSink when a directive's handler failed or the directive was cancelled.
 */
public final class DirectiveFailedEvent extends DirectiveEvent {

  private DirectiveFailedEvent(AvsMessage message) {
    super(message);
  }

  public static DirectiveFailedEvent create(AvsMessage message) {
    return new DirectiveFailedEvent(message);
  }
}
