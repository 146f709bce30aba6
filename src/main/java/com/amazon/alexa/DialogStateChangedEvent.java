package com.amazon.alexa;

/**
 * Sent when an interaction is over (a dialog finished or stopped, a speech queue ran out), so its
 * channel drops it. Carries the interaction's identifier.
 */
public final class DialogStateChangedEvent {
  private final InteractionIdentifier identifier;

  private DialogStateChangedEvent(InteractionIdentifier identifier) {
    this.identifier = identifier;
  }

  public static DialogStateChangedEvent create(InteractionIdentifier identifier) {
    return new DialogStateChangedEvent(identifier);
  }

  public InteractionIdentifier getIdentifier() {
    return identifier;
  }

  @Override
  public String toString() {
    return "DialogStateChangedEvent{identifier=" + identifier + "}";
  }
}
