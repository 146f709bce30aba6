package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

/**
 * Posted by the DirectiveSink when it has queued a directive for its handler.
 */
public final class DirectiveReceivedEvent extends DirectiveEvent {

  private DirectiveReceivedEvent(AvsMessage message) {
    super(message);
  }

  public static DirectiveReceivedEvent create(AvsMessage message) {
    return new DirectiveReceivedEvent(message);
  }
}
