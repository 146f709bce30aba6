package com.amazon.alexa;

/**
 * Asks HttpClientManager to drop its clients, Dispatcher and Connection and build them anew (posted
 * by Connectivity when the network comes back). Carries no data.
 */
public final class NetworkResetEvent {

  private NetworkResetEvent() {
  }

  public static NetworkResetEvent create() {
    return new NetworkResetEvent();
  }

  @Override
  public String toString() {
    return "NetworkResetEvent{}";
  }
}
