/*
 * Dagger factory that builds a new SpeechComponent on every get() from five providers: speech
 * player, event channel, queue manager creator, synthesizer state tracker and dialog manager. The
 * providers are stored, not resolved, at construction. Each provider is asked for its value only
 * inside newInstance, so every component receives whatever the providers return at that moment.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeechComponentFactory implements Factory<SpeechComponent> {
  /**
   * The field names don't describe their types. What matters is the argument order: player,
   * channel, creator, tracker, dialog manager.
   */
  private final Provider<SpeechPlayer> sourceProvider;

  private final Provider<EventChannel> contextProvider;

  private final Provider<SpeechQueueManagerCreator> sessionProvider;

  private final Provider<SpeechSynthesizerStateTracker> speechStateProvider;

  private final Provider<DialogManager> configProvider;

  public SpeechComponentFactory(
      Provider<SpeechPlayer> sourceProvider,
      Provider<EventChannel> contextProvider,
      Provider<SpeechQueueManagerCreator> sessionProvider,
      Provider<SpeechSynthesizerStateTracker> speechStateProvider,
      Provider<DialogManager> configProvider) {
    // These asserts run only when assertions are enabled, so a null provider may otherwise surface
    // later as a NullPointerException in newInstance.
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert speechStateProvider != null;
    this.speechStateProvider = speechStateProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public SpeechComponent get() {
    return newInstance();
  }

  /**
   * Equivalent to calling the constructor with the same providers.
   */
  public static Factory<SpeechComponent> create(
      Provider<SpeechPlayer> sourceProvider,
      Provider<EventChannel> contextProvider,
      Provider<SpeechQueueManagerCreator> sessionProvider,
      Provider<SpeechSynthesizerStateTracker> speechStateProvider,
      Provider<DialogManager> configProvider) {
    return new SpeechComponentFactory(
        sourceProvider, contextProvider, sessionProvider, speechStateProvider, configProvider);
  }

  public SpeechComponent newInstance() {
    // The providers are queried left to right, and the order must match SpeechComponent's
    // constructor parameters.
    return new SpeechComponent(
        sourceProvider.get(),
        contextProvider.get(),
        sessionProvider.get(),
        speechStateProvider.get(),
        configProvider.get());
  }
}
