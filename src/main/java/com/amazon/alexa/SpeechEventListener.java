package com.amazon.alexa;

/**
 * Told by the SpeechPlayer how the speech it was handed fares.
 */
public interface SpeechEventListener {

  void onSpeechStarted(UriRequest speech);

  /**
   * The speech was stopped before its end.
   */
  void onSpeechPaused(UriRequest speech);

  void onSpeechFinished(UriRequest speech);

  void onSpeechError(UriRequest speech, Exception error);
}
