/*
 * Dagger factory that creates a new SpeechSynthesizerStateTracker on each get(), using the player
 * the provider returns at that time.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeechSynthesizerStateTrackerFactory implements Factory<SpeechSynthesizerStateTracker> {
  private final Provider<SpeechPlayer> sourceProvider;

  public SpeechSynthesizerStateTrackerFactory(Provider<SpeechPlayer> sourceProvider) {
    // The assert runs only when assertions are enabled.
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public SpeechSynthesizerStateTracker get() {
    return newInstance();
  }

  public static Factory<SpeechSynthesizerStateTracker> create(Provider<SpeechPlayer> sourceProvider) {
    return new SpeechSynthesizerStateTrackerFactory(sourceProvider);
  }

  /**
   * The player is fetched from the provider on each call, not at factory construction.
   */
  public SpeechSynthesizerStateTracker newInstance() {
    return new SpeechSynthesizerStateTracker(sourceProvider.get());
  }
}
