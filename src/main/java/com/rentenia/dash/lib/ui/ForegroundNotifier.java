package com.rentenia.dash.lib.ui;

import android.app.Notification;

/**
 * Supplies a notification and the id it is posted under.
 */
public interface ForegroundNotifier {

  //region Properties

  int getNotificationId();

  Notification getNotification();

  //endregion

  //region Methods

  void start();

  void stop();

  //endregion
}
