package com.amazon.alexa;

/**
 * Posted by AuthorizationManager after a successful sign-out; its own handler then tells every
 * registered ErrorListener onSignOut. Carries no data.
 */
public final class SignOutEvent {

  private SignOutEvent() {
  }

  public static SignOutEvent create() {
    return new SignOutEvent();
  }

  @Override
  public String toString() {
    return "SignOutEvent{}";
  }
}
