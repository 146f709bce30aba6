package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

/**
 * Posted by the DirectiveSink when a directive's handler has finished with it.
 */
public final class DirectiveFinishedEvent extends DirectiveEvent {

  private DirectiveFinishedEvent(AvsMessage message) {
    super(message);
  }

  public static DirectiveFinishedEvent create(AvsMessage message) {
    return new DirectiveFinishedEvent(message);
  }
}
