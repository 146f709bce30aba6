/*
 * Schedules alerts as Android alarm clocks and keeps each token's PendingIntent so that a later
 * cancel can find it. schedule must run before cancel for a token, and cancelling a token that was
 * never scheduled does nothing.
 */
package com.amazon.alexa.alerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AlarmScheduler {
    private static final String TAG = "o";
    private final AlarmManager alarmManager;
    /**
     * Keyed by token, so scheduling the same token again replaces the stored intent.
     */
    private final Map<AlertToken, PendingIntent> pendingIntents = new HashMap<>();

    @Inject
    AlarmScheduler(AlarmManager alarmManager) {
        this.alarmManager = alarmManager;
    }

    void schedule(Context context, Alarm alert) {
        long scheduledTime = alert.getScheduledTime().getTime();
        long now = System.currentTimeMillis();
        long delay = scheduledTime - now;
        Log.d(TAG, "Scheduling alert for " + delay + "ms from " + now);
        PendingIntent pi = AlertIntents.createAlertPendingIntent(context, alert);
        // now + delay equals the scheduled time: with scheduledTime 10000 and now 4000, delay is
        // 6000 and the alarm fires at 10000.
        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(now + delay, pi);
        this.alarmManager.setAlarmClock(ac, pi);
        this.pendingIntents.put(alert.getToken(), pi);
    }

    void cancel(AlertToken token) {
        PendingIntent pi = this.pendingIntents.get(token);
        if (pi != null) {
            this.pendingIntents.remove(token);
            this.alarmManager.cancel(pi);
        }
    }
}
