package com.amazon.alexa;

/**
 * Asks the service to stop listening to the user, as its stopListening call does.
 */
public final class StopListeningEvent {

  private StopListeningEvent() {
  }

  public static StopListeningEvent create() {
    return new StopListeningEvent();
  }

  @Override
  public String toString() {
    return "StopListeningEvent{}";
  }
}
