/*
 * Dagger factory for Transport. Every get builds a new Transport from the current Connectivity,
 * HttpClientManager and MessageFactory. The EndpointUpdater is wrapped in DoubleCheck.lazy.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.system.EndpointUpdater;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unscoped: the Connection asks for a new Transport for each opening of the downchannel.
 */
public final class TransportFactory implements Factory<Transport> {
  private final Provider<Connectivity> connectivityProvider;
  private final Provider<HttpClientManager> httpClientManagerProvider;
  private final Provider<EndpointUpdater> endpointUpdaterProvider;
  private final Provider<MessageFactory> messageFactoryProvider;

  public TransportFactory(Provider<Connectivity> connectivityProvider, Provider<HttpClientManager> httpClientManagerProvider, Provider<EndpointUpdater> endpointUpdaterProvider, Provider<MessageFactory> messageFactoryProvider) {
    this.connectivityProvider = connectivityProvider;
    this.httpClientManagerProvider = httpClientManagerProvider;
    this.endpointUpdaterProvider = endpointUpdaterProvider;
    this.messageFactoryProvider = messageFactoryProvider;
  }

  @Override
  public Transport get() {
    // The EndpointUpdater provider runs only when this Transport first reads its Lazy, and that
    // instance is kept afterwards. Because getEndpoint reads the URL on each call, an endpoint
    // change still reaches the next run. The other three providers are called immediately, once
    // per get.
    return new Transport(connectivityProvider.get(), httpClientManagerProvider.get(), DoubleCheck.lazy(endpointUpdaterProvider), messageFactoryProvider.get());
  }

  public static Factory<Transport> create(Provider<Connectivity> connectivityProvider, Provider<HttpClientManager> httpClientManagerProvider, Provider<EndpointUpdater> endpointUpdaterProvider, Provider<MessageFactory> messageFactoryProvider) {
    return new TransportFactory(connectivityProvider, httpClientManagerProvider, endpointUpdaterProvider, messageFactoryProvider);
  }
}
