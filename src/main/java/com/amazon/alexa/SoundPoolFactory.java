/*
 * Dagger factory that returns the module's SoundPool on every get(). It throws
 * NullPointerException with the given message if the module returns null.
 */
package com.amazon.alexa;

import android.media.SoundPool;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SoundPoolFactory implements Factory<SoundPool> {
  private final SoundPoolModule module;

  public SoundPoolFactory(SoundPoolModule module) {
    // The assert runs only when assertions are enabled. Otherwise a null module is stored and
    // fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public SoundPool get() {
    // Nothing is cached here, so each call asks the module again.
    return provideSoundPool();
  }

  public static Factory<SoundPool> create(SoundPoolModule module) {
    return new SoundPoolFactory(module);
  }

  public SoundPool provideSoundPool() {
    return Preconditions.checkNotNull(module.provideSoundPool(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
