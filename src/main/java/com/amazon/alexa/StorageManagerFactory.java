package com.amazon.alexa;

import dagger.internal.Factory;

/**
 * Stateless shared factory: every get builds a new, empty StorageManager; the component wraps it
 * in DoubleCheck so it keeps one.
 */
public final class StorageManagerFactory implements Factory<StorageManager> {

  private static final StorageManagerFactory INSTANCE = new StorageManagerFactory();

  @Override
  public StorageManager get() {
    return new StorageManager();
  }

  public static Factory<StorageManager> create() {
    return INSTANCE;
  }
}
