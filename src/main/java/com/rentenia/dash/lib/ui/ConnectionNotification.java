package com.rentenia.dash.lib.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.rentenia.dash.lib.dash.ConnectionStatus;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.LaunchPendingIntents;
import com.rentenia.dash.lib.util.ConnectionNotifications;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lombok.Getter;

import rx.Subscription;

/**
 * Keeps one notification in step with the connection status. start begins following changes and
 * stop ends that.
 */
public final class ConnectionNotification implements ForegroundNotifier {

  //region Fields

  @Getter private final int notificationId = 1337;

  private final Context context;

  private final LaunchPendingIntents intents;

  private final NotificationManager notificationManager;

  private final ValueQuery<ConnectionStatus> connectionStatusProperty;

  private Subscription subscription;

  //endregion

  //region Initialization

  public ConnectionNotification(
          final Context context,
          final LaunchPendingIntents intents,
          final NotificationManager notificationManager,
          final ValueQuery<ConnectionStatus> connectionStatusProperty) {
    this.context = context;
    this.intents = intents;
    this.notificationManager = notificationManager;
    this.connectionStatusProperty = connectionStatusProperty;
  }

  //endregion

  //region ForegroundNotification

  @Override public Notification getNotification() {
    return buildNotification(connectionStatusProperty.get());
  }

  private Notification buildNotification(final ConnectionStatus deviceConnectionStatus) {
    // A null status, a null state, or any state not listed falls through to the disconnected
    // notification.
    final ConnectionStatus.ConnectionState state = deviceConnectionStatus != null ? deviceConnectionStatus.state : null;
    if (state != null) {
      switch (state) {
        case DEVICE_CONNECTING:
        case DEVICE_RECONNECTING:
        case DEVICE_CONNECTED_NOT_BONDED:
        case DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND:
          // device is dereferenced, so these states must carry a device.
          return ConnectionNotifications.INSTANCE.buildConnectingNotification(context, intents.getPendingIntent(), deviceConnectionStatus.device.getName());

        case DEVICE_CONNECTED_BONDED:
          return ConnectionNotifications.INSTANCE.buildConnectedNotification(context, intents.getPendingIntent(), deviceConnectionStatus.device.getName());
      }
    }

    return ConnectionNotifications.INSTANCE.buildDisconnectedNotification(context, intents.getPendingIntent());
  }

  @Override public void start() {
    // Drops any earlier subscription, so repeated start calls keep only one.
    RxUtils.unsubscribeAll(subscription);
    subscription = connectionStatusProperty.observeOnMain().filter(RxUtils.NOT_NULL_PREDICATE)
            .subscribe(new ActionCallback(new Function1<ConnectionStatus, Unit>() {
              public Unit invoke(final ConnectionStatus deviceConnectionStatus) {
                applyConnectionStatus(deviceConnectionStatus);
                return Unit.INSTANCE;
              }
            }));
  }

  @Override public void stop() {
    RxUtils.unsubscribeAll(subscription);
  }

  private void applyConnectionStatus(final ConnectionStatus deviceConnectionStatus) {
    notificationManager.notify(getNotificationId(), buildNotification(deviceConnectionStatus));
  }

  //endregion

}
