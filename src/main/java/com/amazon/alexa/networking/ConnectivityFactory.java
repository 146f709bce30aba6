package com.amazon.alexa.networking;

import android.net.ConnectivityManager;
import com.amazon.alexa.EventChannel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Singleton: the receiver the service registers for connectivity changes.
 */
public final class ConnectivityFactory implements Factory<Connectivity> {
  private final Provider<RequestFactory> requestFactoryProvider;
  private final Provider<ConnectivityManager> connectivityManagerProvider;
  private final Provider<EventChannel> eventBusProvider;

  public ConnectivityFactory(Provider<RequestFactory> requestFactoryProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<EventChannel> eventBusProvider) {
    this.requestFactoryProvider = requestFactoryProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public Connectivity get() {
    return new Connectivity(requestFactoryProvider.get(), connectivityManagerProvider.get(), eventBusProvider.get());
  }

  public static Factory<Connectivity> create(Provider<RequestFactory> requestFactoryProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<EventChannel> eventBusProvider) {
    return new ConnectivityFactory(requestFactoryProvider, connectivityManagerProvider, eventBusProvider);
  }
}
