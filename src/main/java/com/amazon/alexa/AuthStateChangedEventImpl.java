package com.amazon.alexa;

final class AuthStateChangedEventImpl extends AuthStateChangedEvent {

  AuthStateChangedEventImpl() {
  }

  @Override
  public boolean equals(Object o) {
    // The event carries no data, so any two of them are equal.
    return o == this || o instanceof AuthStateChangedEvent;
  }

  @Override
  public int hashCode() {
    return 1;
  }

  @Override
  public String toString() {
    return "AuthStateChangedEvent{}";
  }
}
