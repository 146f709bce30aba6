package com.amazon.alexa;

/**
 * Capture of the user's speech has started, by the wake word or by a button press.
 */
public final class ListenEvent {

  public enum Type {
    WAKEWORD,
    BUTTON_PRESS
  }

  private final Type type;

  private ListenEvent(Type type) {
    this.type = type;
  }

  public static ListenEvent create(Type type) {
    return new ListenEvent(type);
  }

  public Type getType() {
    return type;
  }

  @Override
  public String toString() {
    return "ListenEvent{type=" + type + "}";
  }
}
