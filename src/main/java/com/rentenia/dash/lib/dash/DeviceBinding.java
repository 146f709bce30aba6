/*
 * Pairs a device with an int state value, both fixed at construction.
 */
package com.rentenia.dash.lib.dash;

public class DeviceBinding {

  public final DashDevice device;
  public final int state;

  public DeviceBinding(DashDevice device, int state) {
    this.device = device;
    this.state = state;
  }
}
