package com.amazon.alexa;

import dagger.internal.Factory;

/**
 * Stateless shared factory. Every get builds a new, empty AccountStore; the components wrap it in
 * DoubleCheck so each keeps one.
 */
public final class AccountStoreFactory implements Factory<AccountStore> {

  private static final AccountStoreFactory INSTANCE = new AccountStoreFactory();

  @Override
  public AccountStore get() {
    return new AccountStore();
  }

  public static Factory<AccountStore> create() {
    return INSTANCE;
  }
}
