/*
 * Dagger factory holding one AndroidSystemModule.
 */
package com.amazon.alexa;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Proxies {@link AndroidSystemModule#provideMainThreadHandler()}: every get builds a new Handler on
 * the main looper.
 */
public final class MainThreadHandlerFactory implements Factory<Handler> {
  private final AndroidSystemModule module;

  public MainThreadHandlerFactory(AndroidSystemModule module) {
    // Only checked when assertions are enabled; otherwise a null module fails later, on the first
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Handler get() {
    // A null from the module becomes a NullPointerException with this message rather than reaching
    // the graph.
    return Preconditions.checkNotNull(
        module.provideMainThreadHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Handler> create(AndroidSystemModule module) {
    return new MainThreadHandlerFactory(module);
  }
}
