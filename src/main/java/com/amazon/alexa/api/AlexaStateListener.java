package com.amazon.alexa.api;

/**
 * Callback for observing {@link AlexaState} changes.
 */
public interface AlexaStateListener {
  /**
   * Called through AlexaServicesConnection.post when registered via StateCalls.
   */
  void onAlexaStateChanged(AlexaState state);
}
