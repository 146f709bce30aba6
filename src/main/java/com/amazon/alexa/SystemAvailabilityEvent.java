package com.amazon.alexa;

/**
 * Posted by SystemCapabilityAgent when the voice service becomes available or unavailable.
 */
public final class SystemAvailabilityEvent {
  private final AvailabilityState state;

  private SystemAvailabilityEvent(AvailabilityState state) {
    this.state = state;
  }

  public static SystemAvailabilityEvent create(AvailabilityState state) {
    return new SystemAvailabilityEvent(state);
  }

  public AvailabilityState getState() {
    return state;
  }

  @Override
  public String toString() {
    return "SystemAvailabilityEvent{state=" + state + "}";
  }
}
