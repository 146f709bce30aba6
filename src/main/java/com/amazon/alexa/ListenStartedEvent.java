/*
 * Event with no data; create returns a new instance on each call.
 */
package com.amazon.alexa;

public abstract class ListenStartedEvent {
  public static ListenStartedEvent create() {
    return new ListenStartedEventImpl();
  }
}
