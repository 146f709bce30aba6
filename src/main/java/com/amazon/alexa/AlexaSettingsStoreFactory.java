/*
 * Builds an AlexaComponentFactory for dependency injection. Each get() call pulls a Context, a
 * StorageManager and a UrlResolver from the providers held since construction and passes them, in
 * that order, to a new AlexaComponentFactory, so nothing is cached here.
 */
package com.amazon.alexa;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlexaSettingsStoreFactory implements Factory<AlexaComponentFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<StorageManager> dependencyProvider;

  private final Provider<UrlResolver> serviceProvider;

  public AlexaSettingsStoreFactory(
      Provider<Context> contextProvider,
      Provider<StorageManager> dependencyProvider,
      Provider<UrlResolver> serviceProvider) {
    // The asserts reject null providers only when assertions are enabled; otherwise a null
    // provider fails later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dependencyProvider != null;
    this.dependencyProvider = dependencyProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AlexaComponentFactory get() {
    return new AlexaComponentFactory(
        contextProvider.get(), dependencyProvider.get(), serviceProvider.get());
  }

  public static Factory<AlexaComponentFactory> create(
      Provider<Context> contextProvider,
      Provider<StorageManager> dependencyProvider,
      Provider<UrlResolver> serviceProvider) {
    return new AlexaSettingsStoreFactory(contextProvider, dependencyProvider, serviceProvider);
  }
}
