/*
 * Reports a connection state, optionally with the device it concerns; the single-argument
 * constructor leaves the device null. Two statuses are equal when their states match and their
 * devices are both null or equal by address.
 */
package com.rentenia.dash.lib.dash;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DeviceStatus {

  public final ConnectionState state;
  public final DashDevice device;

  public DeviceStatus(@NonNull ConnectionState state) {
    this(state, null);
  }

  public DeviceStatus(@NonNull ConnectionState state, @Nullable DashDevice device) {
    this.state = state;
    this.device = device;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DeviceStatus that = (DeviceStatus) o;

    // Holds when the states match and the devices are equal, with two null devices counting as
    // equal.
    return state == that.state && !(device != null ? !device.equals(that.device) : that.device != null);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal statuses hash alike.
    return 31 * state.hashCode() + (device != null ? device.hashCode() : 0);
  }

  public enum ConnectionState {
    DEVICE_CONNECTING,
    DEVICE_RECONNECTING,
    DEVICE_CONNECTED_NOT_BONDED,
    DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND,
    DEVICE_CONNECTED_BONDED,
    DEVICE_DISCONNECTED,
    DEVICE_CONNECTION_LOST;
  }
}
