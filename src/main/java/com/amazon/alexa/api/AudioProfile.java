package com.amazon.alexa.api;

/**
 * Microphone profile of an audio source, sent as the profile of a SpeechRecognizer.Recognize
 * event.
 */
public enum AudioProfile {
  CLOSE_TALK,
  NEAR_FIELD,
  FAR_FIELD
}
