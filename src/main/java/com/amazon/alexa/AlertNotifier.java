/*
 * Keeps one notification per alert token, driven by the alert events from the event channel it
 * registers with in its constructor. Scheduled and fired events build a notification and post it
 * under the token's hash code. A timer also gets a CountdownTimer, which calls back onAlertUpdated
 * with new text. Stopped and dismissed events cancel the countdown and the notification. Every
 * handler synchronizes on this notifier, so the two maps are only touched under that lock.
 */
package com.amazon.alexa;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.amazon.alexa.alerts.Alarm;
import com.amazon.alexa.alerts.AlertToken;
import com.amazon.alexa.alerts.AlertType;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows an ongoing notification for each alert from the moment it is set until it is stopped or
 * dismissed; a timer's notification counts down (and on, once it has gone off).
 */
@Singleton
public class AlertNotifier implements AlarmNotificationHelper.AlarmCallback {
    static final String CHANNEL_ID = "amazon_avs_alerts";
    private final Context context;
    private final NotificationManager notificationManager;
    private final ScheduledExecutorService executor;
    /**
     * The latest built notification per token, kept so countdown updates can change its text and
     * post it again.
     */
    private final Map<AlertToken, AlarmNotificationHelper.AlarmNotification> notifications = new HashMap<>();
    /**
     * At most one countdown per timer token, removed and cancelled when the alert goes away.
     */
    private final Map<AlertToken, CountdownTimer> countdowns = new HashMap<>();

    @Inject
    AlertNotifier(Context context, EventChannel eventChannel, NotificationManager notificationManager, ScheduledExecutorService executor) {
        this.context = context;
        this.notificationManager = notificationManager;
        this.executor = executor;
        // Notification channels only exist from Android O, so creating one is skipped on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.amazon_avs_alerts_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Registration comes last, so the channel already exists when the first event arrives.
        eventChannel.register(this);
    }

    @Subscribe
    public synchronized void on(AlertScheduledEvent event) {
        show(event.alertRecord());
    }

    @Subscribe
    public synchronized void on(AlertFiredEvent event) {
        show(event.alertRecord());
    }

    @Subscribe
    public synchronized void on(AlertDismissedEvent event) {
        remove(event.alertRecord().getToken());
    }

    @Subscribe
    public synchronized void on(AlertStoppedEvent event) {
        remove(event.alertRecord().getToken());
    }

    private void show(Alarm alarm) {
        AlertToken token = alarm.getToken();
        AlarmNotificationHelper.AlarmNotification notification = AlarmNotificationHelper.buildNotification(alarm, this.context, CHANNEL_ID);
        this.notifications.put(token, notification);
        // The token's hash code is the notification id, so a fired event after a scheduled one
        // replaces the same notification rather than adding a second.
        this.notificationManager.notify(token.hashCode(), notification.build());
        // The containsKey check keeps a timer that is shown twice (scheduled, then fired) to one
        // countdown.
        if (alarm.getType() == AlertType.TIMER && !this.countdowns.containsKey(token)) {
            this.countdowns.put(token, new CountdownTimer(alarm, this.executor, this));
        }
    }

    /**
     * A token that was never shown just has nothing to cancel, and the manager is asked to cancel
     * an id it never posted.
     */
    private void remove(AlertToken token) {
        CountdownTimer countdown = this.countdowns.remove(token);
        if (countdown != null) {
            countdown.cancel();
        }
        this.notifications.remove(token);
        this.notificationManager.cancel(token.hashCode());
    }

    @Override
    public synchronized void onAlertUpdated(Alarm alarm, String text) {
        AlarmNotificationHelper.AlarmNotification notification = this.notifications.get(alarm.getToken());
        // No entry means the alert was already removed, so a late countdown tick posts nothing.
        if (notification != null) {
            notification.setText(text);
            this.notificationManager.notify(alarm.getToken().hashCode(), notification.build());
        }
    }
}
