/*
 * Concrete ListenStartedEvent with no data; toString just names the type.
 */
package com.amazon.alexa;

final class ListenStartedEventImpl extends ListenStartedEvent {

  @Override
  public String toString() {
    return "ListenStartedEvent{}";
  }
}
