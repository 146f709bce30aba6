/*
 * Wraps a command type with an optional payload of type T, for requests such as starting discovery
 * or connecting to a device. Equality and hashing cover both type and payload, so two commands
 * with the same type and equal data compare equal.
 */
package com.rentenia.dash.lib.dash;

public class ServiceCommand<T> {

  public enum ServiceCommandType {
    START_DISCOVERY,
    STOP_DISCOVERY,
    CONNECT_TO_DEVICE,
    DISCONNECT_FROM_DEVICE,
  }

  public enum ServiceOption {
    EXCLUDE_DEMO_MODE
  }

  public final ServiceCommandType type;
  public final T data;

  /**
   * Leaves data null, for types that need no payload.
   */
  public ServiceCommand(ServiceCommandType type) {
    this.type = type;
    data = null;
  }

  public ServiceCommand(ServiceCommandType type, T data) {
    this.type = type;
    this.data = data;
  }

  @Override
  public String toString() {
    // Null data is formatted as the text null.
    return String.format("ServiceCommand { type=%s data=%s }", type, data);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ServiceCommand that = (ServiceCommand) o;

    if (type != that.type) return false;
    return data != null ? data.equals(that.data) : that.data == null;

  }

  @Override
  public int hashCode() {
    return 31 * type.hashCode() + (data != null ? data.hashCode() : 0);
  }
}
