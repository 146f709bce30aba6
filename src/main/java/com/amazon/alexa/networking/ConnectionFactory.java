/*
 * Dagger factory that creates a Connection by passing its four providers to
 * NetworkingModule.provideConnection. create and the constructor only store the providers; get
 * does the work. The flag is true, so each constructor test short-circuits and every provider is
 * stored exactly as passed.
 */
package com.amazon.alexa.networking;

import android.content.Context;

import com.amazon.alexa.EventChannel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectionFactory implements Factory<Connection> {
  private static final boolean assertionsDisabled = true;
  private final Provider<Transport> transportProvider;
  private final Provider<Codec> codecProvider;
  private final Provider<EventChannel> eventBusProvider;
  private final Provider<Context> contextProvider;

  public ConnectionFactory(
      Provider<Transport> transportProvider,
      Provider<Codec> codecProvider,
      Provider<EventChannel> eventBusProvider,
      Provider<Context> contextProvider) {
    if (assertionsDisabled || transportProvider != null) {
      this.transportProvider = transportProvider;
      if (assertionsDisabled || codecProvider != null) {
        this.codecProvider = codecProvider;
        if (assertionsDisabled || eventBusProvider != null) {
          this.eventBusProvider = eventBusProvider;
          if (assertionsDisabled || contextProvider != null) {
            this.contextProvider = contextProvider;
            return;
          }
          throw new AssertionError();
        }
        throw new AssertionError();
      }
      throw new AssertionError();
    }
    throw new AssertionError();
  }

  @Override
  public Connection get() {
    return provideConnection();
  }

  public static Factory<Connection> create(
      Provider<Transport> transportProvider,
      Provider<Codec> codecProvider,
      Provider<EventChannel> eventBusProvider,
      Provider<Context> contextProvider) {
    return new ConnectionFactory(transportProvider, codecProvider, eventBusProvider, contextProvider);
  }

  /** Proxies {@link NetworkingModule#provideConnection(Provider, Codec, EventChannel, Context)}. */
  public Connection provideConnection() {
    return Preconditions.checkNotNull(
        NetworkingModule.provideConnection(transportProvider, codecProvider.get(), eventBusProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
