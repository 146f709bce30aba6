package com.amazon.alexa;

import com.amazon.alexa.messages.AvsMessage;

/**
 * Posted when a directive is queued; MessageRouter hands it with its listener to the handler of its
 * namespace (messageReceived), which reports through the listener how handling ended.
 */
public final class DirectiveStarted extends DirectiveEvent {
  private final DirectiveListener listener;

  private DirectiveStarted(AvsMessage message, DirectiveListener listener) {
    super(message);
    this.listener = listener;
  }

  public static DirectiveStarted create(AvsMessage message, DirectiveListener listener) {
    return new DirectiveStarted(message, listener);
  }

  public DirectiveListener getListener() {
    return listener;
  }
}
