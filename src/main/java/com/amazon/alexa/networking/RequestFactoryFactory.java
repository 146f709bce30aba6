/*
 * Dagger factory for RequestFactory. Each get wraps the connectivity and endpoint-updater
 * providers in DoubleCheck.lazy and takes the HttpClientManager at once. It then builds the
 * RequestFactory and runs the members injector over it before returning it.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.system.EndpointUpdater;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * The connectivity (made itself from this factory's product) and the endpoint updater are handed on lazily,
 * read at each ping.
 */
public final class RequestFactoryFactory implements Factory<RequestFactory> {
  /**
   * Sets any injected fields or methods of RequestFactory after its constructor has run, so those
   * members are still unset inside the constructor.
   */
  private final MembersInjector<RequestFactory> membersInjector;
  private final Provider<Connectivity> connectivityProvider;
  private final Provider<HttpClientManager> httpClientManagerProvider;
  private final Provider<EndpointUpdater> endpointUpdaterProvider;

  public RequestFactoryFactory(MembersInjector<RequestFactory> membersInjector, Provider<Connectivity> connectivityProvider, Provider<HttpClientManager> httpClientManagerProvider, Provider<EndpointUpdater> endpointUpdaterProvider) {
    this.membersInjector = membersInjector;
    this.connectivityProvider = connectivityProvider;
    this.httpClientManagerProvider = httpClientManagerProvider;
    this.endpointUpdaterProvider = endpointUpdaterProvider;
  }

  @Override
  public RequestFactory get() {
    // DoubleCheck.lazy calls the provider only when the Lazy is first read and then keeps that one
    // instance, so no Connectivity is requested while this RequestFactory is being built.
    return MembersInjectors.injectMembers(membersInjector, new RequestFactory(DoubleCheck.lazy(connectivityProvider), httpClientManagerProvider.get(), DoubleCheck.lazy(endpointUpdaterProvider)));
  }

  public static Factory<RequestFactory> create(MembersInjector<RequestFactory> membersInjector, Provider<Connectivity> connectivityProvider, Provider<HttpClientManager> httpClientManagerProvider, Provider<EndpointUpdater> endpointUpdaterProvider) {
    return new RequestFactoryFactory(membersInjector, connectivityProvider, httpClientManagerProvider, endpointUpdaterProvider);
  }
}
