/*
 * Dagger factory that builds a new UrlResolver on every get() call, asking the injected provider
 * for an OkHttpClient each time.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UrlResolverFactory implements Factory {
  private static final boolean assertionsDisabled = true;
  private final Provider<OkHttpClient> clientProvider;

  public UrlResolverFactory(Provider<OkHttpClient> clientProvider) {
    // assertionsDisabled is the constant true, so the provider is always stored and the null check
    // never fails.
    if (assertionsDisabled || clientProvider != null) {
      this.clientProvider = clientProvider;
      return;
    }
    throw new AssertionError();
  }

  public static Factory<UrlResolver> create(Provider<OkHttpClient> clientProvider) {
    return new UrlResolverFactory(clientProvider);
  }

  public UrlResolver newInstance() {
    return new UrlResolver(clientProvider.get());
  }

  @Override
  public Object get() {
    return newInstance();
  }
}
