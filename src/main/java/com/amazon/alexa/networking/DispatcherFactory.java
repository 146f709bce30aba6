/*
 * Dagger factory that builds a Dispatcher from nine providers by passing them to
 * NetworkingModule.provideDispatcher. The constructor and create only store the providers, and
 * nothing is resolved until get is called. On each get, eight providers are resolved in parameter
 * order, while the EndpointUpdater provider is wrapped in a Lazy instead of being resolved. The
 * flag is true, so every constructor test short-circuits and the providers are stored as passed.
 */
package com.amazon.alexa.networking;

import com.amazon.alexa.AvsProperties;
import com.amazon.alexa.DialogManager;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.StorageManager;
import com.amazon.alexa.system.EndpointUpdater;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DispatcherFactory implements Factory<Dispatcher> {
  private static final boolean assertionsDisabled = true;
  private final Provider<AvsProperties> avsPropertiesProvider;
  private final Provider<HttpClientManager> httpClientManagerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<EventChannel> eventBusProvider;
  private final Provider<StorageManager> storageManagerProvider;
  private final Provider<Connectivity> connectivityProvider;
  private final Provider<DialogManager> dialogManagerProvider;
  /**
   * The only provider that is not resolved in provideDispatcher; it is wrapped in a Lazy there.
   */
  private final Provider<EndpointUpdater> endpointUpdaterProvider;
  private final Provider<Scheduler> schedulerProvider;

  /**
   * The nested checks follow parameter order, and one return sits at the innermost level after the
   * last field is set.
   */
  public DispatcherFactory(
      Provider<AvsProperties> avsPropertiesProvider,
      Provider<HttpClientManager> httpClientManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<EventChannel> eventBusProvider,
      Provider<StorageManager> storageManagerProvider,
      Provider<Connectivity> connectivityProvider,
      Provider<DialogManager> dialogManagerProvider,
      Provider<EndpointUpdater> endpointUpdaterProvider,
      Provider<Scheduler> schedulerProvider) {
    if (assertionsDisabled || avsPropertiesProvider != null) {
      this.avsPropertiesProvider = avsPropertiesProvider;
      if (assertionsDisabled || httpClientManagerProvider != null) {
        this.httpClientManagerProvider = httpClientManagerProvider;
        if (assertionsDisabled || gsonProvider != null) {
          this.gsonProvider = gsonProvider;
          if (assertionsDisabled || eventBusProvider != null) {
            this.eventBusProvider = eventBusProvider;
            if (assertionsDisabled || storageManagerProvider != null) {
              this.storageManagerProvider = storageManagerProvider;
              if (assertionsDisabled || connectivityProvider != null) {
                this.connectivityProvider = connectivityProvider;
                if (assertionsDisabled || dialogManagerProvider != null) {
                  this.dialogManagerProvider = dialogManagerProvider;
                  if (assertionsDisabled || endpointUpdaterProvider != null) {
                    this.endpointUpdaterProvider = endpointUpdaterProvider;
                    if (assertionsDisabled || schedulerProvider != null) {
                      this.schedulerProvider = schedulerProvider;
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
          throw new AssertionError();
        }
        throw new AssertionError();
      }
      throw new AssertionError();
    }
    throw new AssertionError();
  }

  @Override
  public Dispatcher get() {
    return provideDispatcher();
  }

  /**
   * Static entry point with the same parameters as the constructor; each call returns a new
   * factory.
   */
  public static Factory<Dispatcher> create(
      Provider<AvsProperties> avsPropertiesProvider,
      Provider<HttpClientManager> httpClientManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<EventChannel> eventBusProvider,
      Provider<StorageManager> storageManagerProvider,
      Provider<Connectivity> connectivityProvider,
      Provider<DialogManager> dialogManagerProvider,
      Provider<EndpointUpdater> endpointUpdaterProvider,
      Provider<Scheduler> schedulerProvider) {
    return new DispatcherFactory(
        avsPropertiesProvider,
        httpClientManagerProvider,
        gsonProvider,
        eventBusProvider,
        storageManagerProvider,
        connectivityProvider,
        dialogManagerProvider,
        endpointUpdaterProvider,
        schedulerProvider);
  }

  /**
   * Proxies {@link NetworkingModule#provideDispatcher(AvsProperties, HttpClientManager, Gson,
   * EventChannel, StorageManager, Connectivity, DialogManager, dagger.Lazy, Scheduler)}.
   */
  public Dispatcher provideDispatcher() {
    return Preconditions.checkNotNull(
        NetworkingModule.provideDispatcher(
            avsPropertiesProvider.get(),
            httpClientManagerProvider.get(),
            gsonProvider.get(),
            eventBusProvider.get(),
            storageManagerProvider.get(),
            connectivityProvider.get(),
            dialogManagerProvider.get(),
            DoubleCheck.lazy(endpointUpdaterProvider),
            schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
