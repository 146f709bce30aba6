/*
 * Dagger factory for HttpClientManager that forwards to NetworkingModule.provideHttpClientManager.
 * The flag is true, so the constructor stores all five providers as passed.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.EventChannel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpClientManagerFactory implements Factory<HttpClientManager> {
  private static final boolean assertionsDisabled = true;
  private final Provider<EventChannel> eventBusProvider;
  private final Provider<Connection> connectionProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<DnsResolver> dnsProvider;
  /**
   * Like the connection and client providers, this one is passed on unresolved, so each
   * HttpClientManager refresh can ask it for a new instance.
   */
  private final Provider<Dispatcher> dispatcherProvider;

  public HttpClientManagerFactory(
      Provider<EventChannel> eventBusProvider,
      Provider<Connection> connectionProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<DnsResolver> dnsProvider,
      Provider<Dispatcher> dispatcherProvider) {
    if (assertionsDisabled || eventBusProvider != null) {
      this.eventBusProvider = eventBusProvider;
      if (assertionsDisabled || connectionProvider != null) {
        this.connectionProvider = connectionProvider;
        if (assertionsDisabled || clientProvider != null) {
          this.clientProvider = clientProvider;
          if (assertionsDisabled || dnsProvider != null) {
            this.dnsProvider = dnsProvider;
            if (assertionsDisabled || dispatcherProvider != null) {
              this.dispatcherProvider = dispatcherProvider;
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
    throw new AssertionError();
  }

  @Override
  public HttpClientManager get() {
    return provideHttpClientManager();
  }

  public static Factory<HttpClientManager> create(
      Provider<EventChannel> eventBusProvider,
      Provider<Connection> connectionProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<DnsResolver> dnsProvider,
      Provider<Dispatcher> dispatcherProvider) {
    return new HttpClientManagerFactory(
        eventBusProvider,
        connectionProvider,
        clientProvider,
        dnsProvider,
        dispatcherProvider);
  }

  /**
   * Proxies {@link NetworkingModule#provideHttpClientManager(EventChannel, Provider, Provider, DnsResolver,
   * Provider)}.
   */
  public HttpClientManager provideHttpClientManager() {
    return Preconditions.checkNotNull(
        NetworkingModule.provideHttpClientManager(
            eventBusProvider.get(), connectionProvider, clientProvider, dnsProvider.get(), dispatcherProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
