package com.amazon.alexa;

/**
 * Asks SystemCapabilityAgent to send the client's state to the service (System.SynchronizeState)
 * outside a connect. Carries no data.
 */
public final class SynchronizeStateRequestEvent {

  private SynchronizeStateRequestEvent() {
  }

  public static SynchronizeStateRequestEvent create() {
    return new SynchronizeStateRequestEvent();
  }

  @Override
  public String toString() {
    return "SynchronizeStateRequestEvent{}";
  }
}
