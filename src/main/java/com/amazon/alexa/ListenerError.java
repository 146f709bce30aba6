package com.amazon.alexa;

import com.amazon.alexa.api.Account;

/**
 * Posted when a remote call to a client's listener failed, i.e. the client has gone. Subscribers
 * drop every listener they keep for that client's account. The account may be null when the
 * listener was no longer found under any account.
 */
public final class ListenerError {
  private final Account account;

  private ListenerError(Account account) {
    this.account = account;
  }

  public static ListenerError create(Account account) {
    return new ListenerError(account);
  }

  public Account getAccount() {
    return account;
  }

  @Override
  public String toString() {
    return "ListenerError{account=" + account + "}";
  }
}
