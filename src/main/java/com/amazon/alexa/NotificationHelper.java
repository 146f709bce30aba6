package com.amazon.alexa;

import android.app.NotificationManager;
import android.content.Context;

import javax.inject.Provider;

/**
 * Owns the Alexa service's notification (id 1, the one the app also cancels after the service has
 * gone). Tap-to-talk notifications are made with the builders the provider hands out.
 */
public class NotificationHelper {
    static final int NOTIFICATION_ID = 1;

    private final Context context;
    private final Provider<TapToTalkNotificationBuilder> builderProvider;
    private final EventChannel eventBus;
    private final NotificationManager notificationManager;

    NotificationHelper(Context context, Provider<TapToTalkNotificationBuilder> builderProvider, EventChannel eventBus,
            NotificationManager notificationManager) {
        this.context = context;
        this.builderProvider = builderProvider;
        this.eventBus = eventBus;
        this.notificationManager = notificationManager;
    }

    /**
     * The service is going: its notification goes with it.
     */
    public void release() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
