package com.amazon.alexa.networking;

import com.amazon.alexa.componentstate.ComponentState;
import com.amazon.alexa.messages.AvsMessage;

import java.util.Collection;

/**
 * The metadata part of an event request: the event and the context (component states) it is sent
 * with, written as JSON by the Dispatcher.
 */
abstract class ComposedMessage {

  abstract Collection<ComponentState> getContext();

  abstract AvsMessage getEvent();

  abstract AvsMessage getDirective();

  static Builder builder() {
    return new AutoValue_ComposedMessage.Builder();
  }

  abstract static class Builder {
    abstract Builder setEvent(AvsMessage event);

    abstract Builder setContext(Collection<ComponentState> context);

    abstract ComposedMessage build();
  }
}
