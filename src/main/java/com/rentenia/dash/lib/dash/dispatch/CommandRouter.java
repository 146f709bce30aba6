/*
 * Decides for each outgoing BLE command whether it must actually be written to the device, by
 * passing subscribe and unsubscribe commands to one of two registries. Custom subscribe and
 * unsubscribe commands go to the SubscriptionRegistry; notification subscribe and unsubscribe
 * commands go to SubscriptionRegistry2, which counts subscriptions per characteristic. reset
 * clears both registries together.
 */
package com.rentenia.dash.lib.dash.dispatch;

import android.support.annotation.NonNull;

import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.Resettable;

import kotlin.jvm.internal.Intrinsics;

public final class CommandRouter implements Resettable {

  @NonNull
  private final SubscriptionRegistry dexRegistry;
  @NonNull
  private final SubscriptionRegistry2 gattRegistry;

  public CommandRouter(
      @NonNull SubscriptionRegistry dexRegistry, @NonNull SubscriptionRegistry2 gattRegistry) {
    Intrinsics.checkParameterIsNotNull(dexRegistry, "dexRegistry");
    Intrinsics.checkParameterIsNotNull(gattRegistry, "gattRegistry");
    this.dexRegistry = dexRegistry;
    this.gattRegistry = gattRegistry;
  }

  /**
   * Each router built this way gets its own fresh registries.
   */
  public CommandRouter() {
    this(new SubscriptionRegistry(), new SubscriptionRegistry2());
  }

  @Override
  public void reset() {
    dexRegistry.reset();
    gattRegistry.reset();
  }

  @NonNull
  public final DeviceCommand route(@NonNull BleCommand command) {
    Intrinsics.checkParameterIsNotNull(command, "command");
    // Type checks run in this order and the first match wins; a command of none of the four kinds
    // is wrapped as needing a write, with no registry involved.
    return command instanceof BleCommand.CustomSubscribeCommand
        ? this.routeToDexRegistry((BleCommand.CustomSubscribeCommand) command)
        : (command instanceof BleCommand.SubscribeNotificationCommand
            ? this.routeToGattSubscribe(
                (BleCommand.SubscribeNotificationCommand) command)
            : (command instanceof BleCommand.CustomUnsubscribeCommand
                ? this.routeToDexRegistry(
                    (BleCommand.CustomUnsubscribeCommand) command)
                : (command instanceof BleCommand.UnsubscribeCommand
                    ? this.routeToGattUnsubscribe(
                        (BleCommand.UnsubscribeCommand) command) : new DeviceCommand(command, true))));
  }

  /**
   * The two overloads of this name are chosen by the cast in route, one for subscribing and one
   * for unsubscribing.
   */
  @NonNull
  private DeviceCommand routeToDexRegistry(
      @NonNull BleCommand.CustomSubscribeCommand command) {
    return dexRegistry.subscribe(command);
  }

  @NonNull
  private DeviceCommand routeToDexRegistry(
      @NonNull BleCommand.CustomUnsubscribeCommand command) {
    return dexRegistry.unsubscribe(command);
  }

  @NonNull
  private DeviceCommand routeToGattSubscribe(
      @NonNull BleCommand.SubscribeNotificationCommand subscribeCommand) {
    return gattRegistry.subscribe(subscribeCommand);
  }

  @NonNull
  private DeviceCommand routeToGattUnsubscribe(
      @NonNull BleCommand.UnsubscribeCommand unsubscribeCommand) {
    return gattRegistry.unsubscribe(unsubscribeCommand);
  }

}
