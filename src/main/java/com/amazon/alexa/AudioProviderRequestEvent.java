package com.amazon.alexa;

/**
 * A registered outside audio provider asks to be listened to: its audio comes through the read
 * end of the descriptor.
 */
public final class AudioProviderRequestEvent {
  private final String providerId;
  private final DescriptorWrapper audioDescriptor;

  private AudioProviderRequestEvent(String providerId, DescriptorWrapper audioDescriptor) {
    this.providerId = providerId;
    this.audioDescriptor = audioDescriptor;
  }

  public static AudioProviderRequestEvent create(String providerId, DescriptorWrapper audioDescriptor) {
    return new AudioProviderRequestEvent(providerId, audioDescriptor);
  }

  public String getProviderId() {
    return providerId;
  }

  public DescriptorWrapper getAudioDescriptor() {
    return audioDescriptor;
  }

  @Override
  public String toString() {
    return "AudioProviderRequestEvent{providerId=" + providerId + "}";
  }
}
