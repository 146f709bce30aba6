package com.amazon.alexa.networking;

import com.amazon.alexa.system.EndpointUpdater;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The endpoint updater is handed on lazily, read at each ping.
 */
public final class RequestFactoryFactory implements Factory<RequestFactory> {
  private final Provider<Connectivity> connectivityProvider;
  private final Provider<HttpClientManager> httpClientManagerProvider;
  private final Provider<EndpointUpdater> endpointUpdaterProvider;

  public RequestFactoryFactory(Provider<Connectivity> connectivityProvider, Provider<HttpClientManager> httpClientManagerProvider, Provider<EndpointUpdater> endpointUpdaterProvider) {
    this.connectivityProvider = connectivityProvider;
    this.httpClientManagerProvider = httpClientManagerProvider;
    this.endpointUpdaterProvider = endpointUpdaterProvider;
  }

  @Override
  public RequestFactory get() {
    return new RequestFactory(connectivityProvider.get(), httpClientManagerProvider.get(), DoubleCheck.lazy(endpointUpdaterProvider));
  }

  public static Factory<RequestFactory> create(Provider<Connectivity> connectivityProvider, Provider<HttpClientManager> httpClientManagerProvider, Provider<EndpointUpdater> endpointUpdaterProvider) {
    return new RequestFactoryFactory(connectivityProvider, httpClientManagerProvider, endpointUpdaterProvider);
  }
}
