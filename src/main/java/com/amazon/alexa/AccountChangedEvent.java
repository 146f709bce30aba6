package com.amazon.alexa;

/**
 * Posted by AuthorizationManager after a sign-out: the signed-in Amazon account is gone. Carries no
 * data.
 */
public final class AccountChangedEvent {

  private AccountChangedEvent() {
  }

  public static AccountChangedEvent create() {
    return new AccountChangedEvent();
  }

  @Override
  public String toString() {
    return "AccountChangedEvent{}";
  }
}
