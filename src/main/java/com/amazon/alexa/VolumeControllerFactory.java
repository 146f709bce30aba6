/*
 * Creates a VolumeController on each get() from the event channel, AudioManager and
 * DelayedTaskScheduler providers, in that order.
 */
package com.amazon.alexa;

import android.media.AudioManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VolumeControllerFactory implements Factory<VolumeController> {
  private final Provider<EventChannel> busProvider;

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<DelayedTaskScheduler> stateListenerProvider;

  public VolumeControllerFactory(
      Provider<EventChannel> busProvider,
      Provider<AudioManager> audioManagerProvider,
      Provider<DelayedTaskScheduler> stateListenerProvider) {
    // These checks run only with assertions enabled.
    assert busProvider != null;
    this.busProvider = busProvider;
    assert audioManagerProvider != null;
    this.audioManagerProvider = audioManagerProvider;
    assert stateListenerProvider != null;
    this.stateListenerProvider = stateListenerProvider;
  }

  @Override
  public VolumeController get() {
    // Each new controller snapshots the system volume, mute and mode in its constructor, so
    // instances made at different times can start from different state.
    return new VolumeController(
        busProvider.get(), audioManagerProvider.get(), stateListenerProvider.get());
  }

  public static Factory<VolumeController> create(
      Provider<EventChannel> busProvider,
      Provider<AudioManager> audioManagerProvider,
      Provider<DelayedTaskScheduler> stateListenerProvider) {
    return new VolumeControllerFactory(busProvider, audioManagerProvider, stateListenerProvider);
  }
}
