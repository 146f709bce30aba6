/*
 * Builds a new DnsResolver on each get(), asking the TokenProvider provider for its instance at
 * that moment, so the resolver signs with whichever token provider the graph supplies. create()
 * only wraps the provider.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.auth.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DnsResolverFactory implements Factory<DnsResolver> {
  private final Provider<TokenProvider> tokenProviderProvider;

  public DnsResolverFactory(Provider<TokenProvider> tokenProviderProvider) {
    this.tokenProviderProvider = tokenProviderProvider;
  }

  @Override
  public DnsResolver get() {
    return new DnsResolver(tokenProviderProvider.get());
  }

  public static Factory<DnsResolver> create(Provider<TokenProvider> tokenProviderProvider) {
    return new DnsResolverFactory(tokenProviderProvider);
  }
}
