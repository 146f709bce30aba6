/*
 * Keeps one system notification in step with a stream of device connection statuses.
 * getNotification builds a notification from the status the query currently holds. start
 * subscribes to the query's updates on the main thread and re-posts under the same fixed id for
 * each non-null status. Connecting, reconnecting and not-yet-bonded states map to a connecting
 * notification, the bonded state to a connected one, and anything else, including a null status or
 * state, to a disconnected one. stop only unsubscribes; it does not cancel the posted
 * notification.
 */
package com.rentenia.dash.lib.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.PendingIntentFactory.LaunchPendingIntents;
import com.rentenia.dash.lib.util.NotificationHelper.ConnectionNotifications;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Subscription;

public final class ConnectionNotification implements ForegroundNotifier {

  //region Fields

  private final int notificationId = 1337;

  private final Context context;

  private final LaunchPendingIntents intents;

  private final NotificationManager notificationManager;

  private final ValueQuery<DeviceStatus> connectionStatusProperty;

  /**
   * Held so start and stop can end the running status subscription.
   */
  private Subscription subscription;

  //endregion

  //region Initialization

  public ConnectionNotification(
          final Context context,
          final LaunchPendingIntents intents,
          final NotificationManager notificationManager,
          final ValueQuery<DeviceStatus> connectionStatusProperty) {
    this.context = context;
    this.intents = intents;
    this.notificationManager = notificationManager;
    this.connectionStatusProperty = connectionStatusProperty;
  }

  //endregion

  //region ForegroundNotification

  @Override public int getNotificationId() {
    return notificationId;
  }

  @Override public Notification getNotification() {
    return buildNotification(connectionStatusProperty.get());
  }

  private Notification buildNotification(final DeviceStatus deviceConnectionStatus) {
    final DeviceStatus.ConnectionState state = deviceConnectionStatus != null ? deviceConnectionStatus.state : null;
    if (state != null) {
      switch (state) {
        case DEVICE_CONNECTING:
        case DEVICE_RECONNECTING:
        case DEVICE_CONNECTED_NOT_BONDED:
        case DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND:
          // All four in-progress states share one notification; the device is dereferenced for its
          // name, so it must be non-null in these states.
          return ConnectionNotifications.INSTANCE.buildConnectingNotification(context, intents.getLaunchPendingIntent(), deviceConnectionStatus.device.getName());

        case DEVICE_CONNECTED_BONDED:
          return ConnectionNotifications.INSTANCE.buildConnectedNotification(context, intents.getLaunchPendingIntent(), deviceConnectionStatus.device.getName());
      }
    }

    return ConnectionNotifications.INSTANCE.buildDisconnectedNotification(context, intents.getLaunchPendingIntent());
  }

  @Override public void start() {
    // Ending any earlier subscription first keeps repeated start calls from posting through two
    // subscriptions.
    RxUtils.unsubscribeAll(subscription);
    subscription = connectionStatusProperty.observeOnMain().filter(RxUtils.NOT_NULL_PREDICATE)
            .subscribe(new ActionCallback(new Function1<DeviceStatus, Unit>() {
              public Unit invoke(final DeviceStatus deviceConnectionStatus) {
                applyConnectionStatus(deviceConnectionStatus);
                return Unit.INSTANCE;
              }
            }));
  }

  @Override public void stop() {
    RxUtils.unsubscribeAll(subscription);
  }

  private void applyConnectionStatus(final DeviceStatus deviceConnectionStatus) {
    // Reusing the notification id makes each update replace the same notification rather than add
    // another.
    notificationManager.notify(getNotificationId(), buildNotification(deviceConnectionStatus));
  }

  //endregion

}
