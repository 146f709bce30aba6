package com.amazon.alexa;

/**
 * Asks the service to start listening to the user, as its startListening call does.
 */
public final class StartListeningEvent {

  private StartListeningEvent() {
  }

  public static StartListeningEvent create() {
    return new StartListeningEvent();
  }

  @Override
  public String toString() {
    return "StartListeningEvent{}";
  }
}
