package com.amazon.alexa;

/**
 * Posted by ConnectivityReceiver when the phone is plugged in or unplugged.
 */
public final class PowerConnectionEvent {
  private final boolean connected;

  private PowerConnectionEvent(boolean connected) {
    this.connected = connected;
  }

  public static PowerConnectionEvent create(boolean connected) {
    return new PowerConnectionEvent(connected);
  }

  public boolean isConnected() {
    return connected;
  }

  @Override
  public String toString() {
    return "PowerConnectionEvent{connected=" + connected + "}";
  }
}
