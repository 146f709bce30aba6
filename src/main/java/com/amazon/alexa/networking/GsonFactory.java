/*
 * Dagger factory for the Gson instance. It takes a MessageAdapter from its provider and passes it
 * to NetworkingModule.provideGson. The flag is true, so the constructor stores the provider as
 * given.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.networking.adapters.MessageAdapter;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GsonFactory implements Factory<Gson> {
  private static final boolean assertionsDisabled = true;
  private final Provider<MessageAdapter> messageAdapterProvider;

  public GsonFactory(Provider<MessageAdapter> messageAdapterProvider) {
    if (assertionsDisabled || messageAdapterProvider != null) {
      this.messageAdapterProvider = messageAdapterProvider;
      return;
    }
    throw new AssertionError();
  }

  @Override
  public Gson get() {
    return provideGson();
  }

  public static Factory<Gson> create(Provider<MessageAdapter> messageAdapterProvider) {
    return new GsonFactory(messageAdapterProvider);
  }

  /** Proxies {@link NetworkingModule#provideGson(MessageAdapter)}. */
  public Gson provideGson() {
    return Preconditions.checkNotNull(
        NetworkingModule.provideGson(messageAdapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
