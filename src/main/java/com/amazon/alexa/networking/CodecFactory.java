/*
 * Builds a new Codec on each get(), wrapping whatever RequestFactory the provider supplies at that
 * moment. create() only wraps a provider into this factory.
 */
package com.amazon.alexa.networking;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CodecFactory implements Factory<Codec> {
  private final Provider<RequestFactory> requestFactoryProvider;

  public CodecFactory(Provider<RequestFactory> requestFactoryProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
  }

  @Override
  public Codec get() {
    return new Codec(requestFactoryProvider.get());
  }

  public static Factory<Codec> create(Provider<RequestFactory> requestFactoryProvider) {
    return new CodecFactory(requestFactoryProvider);
  }
}
