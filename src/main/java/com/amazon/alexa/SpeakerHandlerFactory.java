/*
 * Creates SpeakerHandler instances for dependency injection. Each get() builds one from the event
 * channel and volume controller providers, then runs the members injector on it.
 */
package com.amazon.alexa;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SpeakerHandlerFactory implements Factory<SpeakerHandler> {
  private final MembersInjector<SpeakerHandler> speakerHandlerMembersInjector;

  private final Provider<EventChannel> busProvider;

  private final Provider<VolumeController> volumeControllerProvider;

  public SpeakerHandlerFactory(
      MembersInjector<SpeakerHandler> speakerHandlerMembersInjector,
      Provider<EventChannel> busProvider,
      Provider<VolumeController> volumeControllerProvider) {
    // These checks run only with assertions enabled.
    assert speakerHandlerMembersInjector != null;
    this.speakerHandlerMembersInjector = speakerHandlerMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert volumeControllerProvider != null;
    this.volumeControllerProvider = volumeControllerProvider;
  }

  @Override
  public SpeakerHandler get() {
    // injectMembers applies any field or method injection to the new handler and returns that same
    // object.
    return MembersInjectors.injectMembers(
        speakerHandlerMembersInjector, new SpeakerHandler(busProvider.get(), volumeControllerProvider.get()));
  }

  public static Factory<SpeakerHandler> create(
      MembersInjector<SpeakerHandler> speakerHandlerMembersInjector,
      Provider<EventChannel> busProvider,
      Provider<VolumeController> volumeControllerProvider) {
    return new SpeakerHandlerFactory(
        speakerHandlerMembersInjector, busProvider, volumeControllerProvider);
  }
}
