/*
 * Wraps SettingsModule.provideSharedPreferences as a dependency-injection Factory, taking the
 * Context from its provider at each get().
 */
package com.amazon.alexa;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModuleSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModuleSharedPreferencesFactory(
      SettingsModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // If the module returns null, this becomes a NullPointerException with the message below, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      SettingsModule module, Provider<Context> contextProvider) {
    return new SettingsModuleSharedPreferencesFactory(module, contextProvider);
  }
}
