package com.amazon.alexa;

/**
 * Whether the voice service can be reached: available once a SynchronizeState sent on connect
 * succeeded, unavailable after a disconnect or a failed SynchronizeState.
 */
public enum AvailabilityState {
  AVAILABLE,
  UNAVAILABLE
}
