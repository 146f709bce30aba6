package com.amazon.alexa;

/**
 * Asks for the user's speech to be captured: sent for the voice service's ExpectSpeech directive
 * and when the user starts listening.
 */
public final class ExpectSpeechEvent {

  private ExpectSpeechEvent() {
  }

  public static ExpectSpeechEvent create() {
    return new ExpectSpeechEvent();
  }

  @Override
  public String toString() {
    return "ExpectSpeechEvent{}";
  }
}
