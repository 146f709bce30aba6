/*
 * Pairs a BLE command with a flag telling whether it must be written to the device; the registry
 * returns false when other subscriptions to the same characteristic make the write unnecessary.
 */
package com.rentenia.dash.lib.dash.dispatch;

import android.support.annotation.NonNull;

import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceCommand {

  @NonNull
  private final BleCommand command;
  private final boolean writeRequired;

  public DeviceCommand(@NonNull BleCommand command, boolean writeRequired) {
    Intrinsics.checkParameterIsNotNull(command, "command");
    this.command = command;
    this.writeRequired = writeRequired;
  }

  @NonNull
  public final BleCommand getCommand() {
    return command;
  }

  public final boolean getWriteRequired() {
    return writeRequired;
  }
}
