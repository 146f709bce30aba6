/*
 * Creates a Connectivity from the request factory, ConnectivityManager and event channel taken
 * from their providers, then runs members injection on it before returning it.
 */
package com.amazon.alexa.networking;

import android.net.ConnectivityManager;

import com.amazon.alexa.EventChannel;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Singleton: the receiver the service registers for connectivity changes.
 */
public final class ConnectivityFactory implements Factory<Connectivity> {
  /**
   * Applies any injected members of Connectivity after construction; the constructor arguments
   * come only from the three providers.
   */
  private final MembersInjector<Connectivity> membersInjector;
  private final Provider<RequestFactory> requestFactoryProvider;
  private final Provider<ConnectivityManager> connectivityManagerProvider;
  private final Provider<EventChannel> eventBusProvider;

  public ConnectivityFactory(MembersInjector<Connectivity> membersInjector, Provider<RequestFactory> requestFactoryProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<EventChannel> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.requestFactoryProvider = requestFactoryProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public Connectivity get() {
    // The constructor runs first, so Connectivity reads the current network state into
    // wasConnected before any members are injected. Each call builds and injects a new instance.
    return MembersInjectors.injectMembers(membersInjector, new Connectivity(requestFactoryProvider.get(), connectivityManagerProvider.get(), eventBusProvider.get()));
  }

  /**
   * Only wraps the four arguments into a new factory; nothing is created until get() is called.
   */
  public static Factory<Connectivity> create(MembersInjector<Connectivity> membersInjector, Provider<RequestFactory> requestFactoryProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<EventChannel> eventBusProvider) {
    return new ConnectivityFactory(membersInjector, requestFactoryProvider, connectivityManagerProvider, eventBusProvider);
  }
}
