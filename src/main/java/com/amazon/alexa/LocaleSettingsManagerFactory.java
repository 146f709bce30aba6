/*
 * Supplies LocaleSettingsManager objects to dependency injection. At each get() it draws the event
 * channel, the AvsProperties and the AlexaPreferences from its providers and passes them to the
 * constructor in that order.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new LocaleSettingsManager on every get() and caches nothing. Each instance registers
 * itself with the event channel in its constructor.
 */
public final class LocaleSettingsManagerFactory implements Factory<LocaleSettingsManager> {
  private final Provider<EventChannel> eventBusProvider;

  private final Provider<AvsProperties> settingsStoreProvider;

  private final Provider<AlexaPreferences> localeProviderProvider;

  public LocaleSettingsManagerFactory(
      Provider<EventChannel> eventBusProvider,
      Provider<AvsProperties> settingsStoreProvider,
      Provider<AlexaPreferences> localeProviderProvider) {
    // These checks run only with assertions enabled; without them a null provider shows up as a
    // NullPointerException at get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert settingsStoreProvider != null;
    this.settingsStoreProvider = settingsStoreProvider;
    assert localeProviderProvider != null;
    this.localeProviderProvider = localeProviderProvider;
  }

  @Override
  public LocaleSettingsManager get() {
    return new LocaleSettingsManager(
        eventBusProvider.get(), settingsStoreProvider.get(), localeProviderProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same arguments; callers get back the Factory
   * interface type.
   */
  public static Factory<LocaleSettingsManager> create(
      Provider<EventChannel> eventBusProvider,
      Provider<AvsProperties> settingsStoreProvider,
      Provider<AlexaPreferences> localeProviderProvider) {
    return new LocaleSettingsManagerFactory(
        eventBusProvider, settingsStoreProvider, localeProviderProvider);
  }
}
