/*
 * Event with no data; create returns a new instance on each call.
 */
package com.amazon.alexa;

public abstract class AuthStateChangedEvent {

  public static AuthStateChangedEvent create() {
    return new AuthStateChangedEventImpl();
  }
}
