package com.amazon.alexa;

/**
 * Posted by the networking Connection when its downchannel to the voice service opens (connected)
 * or closes; SystemCapabilityAgent synchronizes state on connect.
 */
public final class ConnectionStateEvent {
  private final boolean connected;

  private ConnectionStateEvent(boolean connected) {
    this.connected = connected;
  }

  public static ConnectionStateEvent create(boolean connected) {
    return new ConnectionStateEvent(connected);
  }

  public boolean isConnected() {
    return connected;
  }

  @Override
  public String toString() {
    return "ConnectionStateEvent{connected=" + connected + "}";
  }
}
