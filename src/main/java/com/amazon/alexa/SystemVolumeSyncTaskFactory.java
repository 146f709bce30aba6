/*
 * Builds a new SystemVolumeSyncTask on each get(), bound to whichever VolumeController the
 * provider returns at that call.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemVolumeSyncTaskFactory implements Factory<SystemVolumeSyncTask> {
  private final Provider<VolumeController> controllerProvider;

  public SystemVolumeSyncTaskFactory(Provider<VolumeController> controllerProvider) {
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public SystemVolumeSyncTask get() {
    return new SystemVolumeSyncTask(controllerProvider.get());
  }

  public static Factory<SystemVolumeSyncTask> create(Provider<VolumeController> controllerProvider) {
    return new SystemVolumeSyncTaskFactory(controllerProvider);
  }
}
