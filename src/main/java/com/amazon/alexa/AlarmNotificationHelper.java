/*
 * Builds an ongoing notification for an alarm or a timer on a custom RemoteViews layout. Alarms
 * show their scheduled time as fixed text, while other types show a chronometer aimed at the
 * scheduled time. Every notification gets a stop action backed by a pending intent from
 * AlertIntents. The builder and views are returned together in AlarmNotification, so a caller can
 * build the Notification later and, on older platforms, rewrite the chronometer text itself.
 */
package com.amazon.alexa;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.amazon.alexa.alerts.Alarm;
import com.amazon.alexa.alerts.AlertIntents;
import com.amazon.alexa.alerts.AlertType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class AlarmNotificationHelper
{
    public static AlarmNotification buildNotification(Alarm alarm, Context context, String channelId)
    {
        RemoteViews views;
        // TIMER selects the timer layout, and every other type falls back to the alarm layout.
        if(alarm.getType() == AlertType.TIMER)
        {
            views = new RemoteViews(context.getPackageName(), com.amazon.alexa.R.layout.amazon_avs_notification_timer);
        }else{
            views = new RemoteViews(context.getPackageName(), com.amazon.alexa.R.layout.amazon_avs_notification_alarm);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // An ongoing notification cannot be swiped away, so the stop action is how the user ends
        // it; public visibility shows the full custom view on the lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setSmallIcon(iconFor(alarm.getType())).setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(views)
                        .setColor(ContextCompat.getColor(context, com.amazon.alexa.R.color.amazon_avs_alexa_blue))
                        .setGroup("ALERT_NOTIFICATION_GROUP_KEY")
                        .addAction(
                                com.amazon.alexa.R.drawable.amazon_avs_alexaicon
                                , context.getString(com.amazon.alexa.R.string.amazon_avs_stop_alert_action_text)
                                , AlertIntents.createStopPendingIntent(context, alarm))
                        .setShowWhen(false)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(true);

        if(alarm.getType() == AlertType.ALARM)
        {
            views.setTextViewText(com.amazon.alexa.R.id.amazon_avs_alarm_time, formatTime(alarm));
        }else{
            // Both clocks are read back to back so the offset between them stays consistent; for
            // example, an end time 60,000 ms from now with elapsedRealtime 5,000,000 gives a base
            // of 5,060,000.
            long currentTimeMilliseconds = System.currentTimeMillis();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Count-down mode exists only from API 24; below that the chronometer counts up from
            // its base, which is why AlarmNotification.setText exists.
            if(Build.VERSION.SDK_INT >= 24)
            {
                views.setChronometerCountDown(com.amazon.alexa.R.id.amazon_avs_timer_chronometer, true);
            }
            // The chronometer base is in elapsed-realtime, so shift the wall-clock end time onto that clock
            views.setChronometer(com.amazon.alexa.R.id.amazon_avs_timer_chronometer, alarm.getScheduledTime().getTime() - currentTimeMilliseconds + elapsedRealtime, null, true);
        }
        // The chronometer id is kept so setText can overwrite that view later.
        return new AlarmNotification(builder, views, com.amazon.alexa.R.id.amazon_avs_timer_chronometer);
    }

    private static int iconFor(AlertType type)
    {
        if(type == AlertType.ALARM)
        {
            return com.amazon.alexa.R.drawable.amazon_avs_notification_alarm_icon;
        }else{
            return com.amazon.alexa.R.drawable.amazon_avs_notification_timer_icon;
        }
    }

    private static String formatTime(Alarm alarm)
    {
        Date date = alarm.getScheduledTime();
        // The pattern gives 12-hour time with an AM/PM marker, such as 07:05 PM, and Locale.US
        // keeps that marker in English whatever the device locale.
        String FORMAT_PATTERN = "hh:mm aa";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_PATTERN, Locale.US);
        return sdf.format(date);
    }
    static interface AlarmCallback
    {
        public abstract void onAlertUpdated(Alarm alarm, String notification);
    }

    /**
     * Holds the builder together with the views it uses, so later changes to the views appear in
     * the next build().
     */
    static class AlarmNotification
    {
        private final NotificationCompat.Builder builder;
        private final RemoteViews views;
        private final int chronometerId;
        private AlarmNotification(NotificationCompat.Builder builder, RemoteViews views, int chronometerId)
        {
            this.builder = builder;
            this.views = views;
            this.chronometerId = chronometerId;
        }

        Notification build()
        {
            return builder.build();
        }

        void setText(String text)
        {
            // On API 24 and above the chronometer counts down by itself, so text updates are
            // ignored there and apply only to older releases.
            if(views != null && Build.VERSION.SDK_INT < 24)
            {
                views.setTextViewText(chronometerId, text);
            }
        }
    }

}
