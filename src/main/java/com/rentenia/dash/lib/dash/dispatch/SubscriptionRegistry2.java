/*
 * Reference-counts notification subscriptions per characteristic so only the first subscribe and
 * the last unsubscribe are written to the device. subscribe and unsubscribe each return a
 * DeviceCommand whose flag says whether to write. All map access happens under one lock, so counts
 * stay consistent when calls come from several threads. reset empties the counts, after which the
 * next subscribe to any characteristic is written again.
 */
package com.rentenia.dash.lib.dash.dispatch;

import android.support.annotation.NonNull;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionRegistry2 implements
    CommandComponent<BleCommand.SubscribeNotificationCommand, BleCommand.UnsubscribeCommand> {

  public SubscriptionRegistry2() {
    // Holds only counts of 1 or more; an absent key means no active subscription.
    subscriptionCounts = new LinkedHashMap<>();
  }

  @Override
  public void reset() {
    Lock lock = this.lock;
    lock.lock();
    try {
      subscriptionCounts.clear();
    } finally {
      lock.unlock();
    }
  }

  @NonNull
  public DeviceCommand subscribe(@NonNull BleCommand.SubscribeNotificationCommand subscribeCommand) {
    Intrinsics.checkParameterIsNotNull(subscribeCommand, "subscribeCommand");
    Lock lock = this.lock;
    lock.lock();
    try {
      return addSubscription(subscribeCommand);
    } finally {
      lock.unlock();
    }
  }

  // Only the first subscription to a characteristic has to be written to the device.
  @NonNull
  private DeviceCommand addSubscription(
      @NonNull BleCommand.SubscribeNotificationCommand subscribeCommand) {
    DeviceCommand deviceCommand;
    CharacteristicType characteristic = subscribeCommand.characteristic;
    Integer count = subscriptionCounts.get(characteristic);
    // For example, the first subscribe to a characteristic stores 1 and returns a write; a second
    // subscribe stores 2 and returns no write.
    if (count == null) {
      subscriptionCounts.put(characteristic, Integer.valueOf(1));
      deviceCommand = new DeviceCommand((BleCommand) subscribeCommand, true);
    } else {
      int subscriptionCount = count.intValue();
      subscriptionCounts.put(characteristic, Integer.valueOf(subscriptionCount + 1));
      deviceCommand = new DeviceCommand((BleCommand) subscribeCommand, false);
    }

    return deviceCommand;
  }

  @NonNull
  public DeviceCommand unsubscribe(
      @NonNull BleCommand.UnsubscribeCommand unsubscribeCommand) {
    Intrinsics.checkParameterIsNotNull(unsubscribeCommand, "unsubscribeCommand");
    Lock lock = this.lock;
    lock.lock();

    DeviceCommand deviceCommand;
    try {
      CharacteristicType characteristic = unsubscribeCommand.characteristic;
      Integer count = subscriptionCounts.get(characteristic);
      // Unsubscribing from a characteristic that was never subscribed, or is already released,
      // leaves the map alone and returns no write.
      if (count != null) {
        int refCount = count.intValue();
        deviceCommand = releaseSubscription(refCount, unsubscribeCommand, characteristic);
      } else {
        deviceCommand = new DeviceCommand((BleCommand) unsubscribeCommand, false);
      }
    } finally {
      lock.unlock();
    }

    return deviceCommand;
  }

  // Only releasing the last subscription to a characteristic has to be written to the device.
  @NonNull
  private DeviceCommand releaseSubscription(int refCount,
                                            @NonNull BleCommand.UnsubscribeCommand unsubscribeCMD,
                                            @NonNull CharacteristicType characteristicType) {
    // For example, with count 2 an unsubscribe stores 1 and returns no write; the next one removes
    // the entry and returns a write.
    switch (refCount) {
      // This class never stores a count of 0; such a count is treated as nothing to release.
      case 0:
        return new DeviceCommand((BleCommand) unsubscribeCMD, false);
      case 1:
        subscriptionCounts.remove(characteristicType);
        return new DeviceCommand((BleCommand) unsubscribeCMD, true);
      default:
        subscriptionCounts.put(characteristicType, Integer.valueOf(refCount - 1));
        return new DeviceCommand((BleCommand) unsubscribeCMD, false);
    }
  }

  /**
   * Guards subscriptionCounts, since a LinkedHashMap is not thread-safe on its own.
   */
  private final ReentrantLock lock = new ReentrantLock();
  @NonNull
  private final Map<CharacteristicType, Integer> subscriptionCounts;
}
