package com.amazon.alexa.api;

/**
 * Alexa's dialog state as reported to {@link AlexaStateListener}s. UNKNOWN is the value before
 * the service has reported one; IDLE is what a connected, signed-in service reports between
 * interactions.
 */
public enum AlexaState {
  UNKNOWN,
  IDLE,
  PREPARING_TO_LISTEN,
  LISTENING,
  FINISHING_LISTENING,
  THINKING,
  SPEAKING
}
