/*
 * Drives a countdown display for an alarm. On construction it records a wall-clock start and a
 * monotonic start, then runs itself every 20 ms on the given executor. Each tick adds the
 * monotonic elapsed time to the wall-clock start and recomputes the hours, minutes and seconds
 * left until the alarm's scheduled time. When the seconds field changes, it reports the formatted
 * text through the callback; cancel() stops the ticks.
 */
package com.amazon.alexa;

import android.os.SystemClock;

import com.amazon.alexa.alerts.Alarm;

import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CountdownTimer implements Runnable {
    private static final long TICK_INTERVAL = 20L;

    private final Alarm alarm;
    private final AlarmNotificationHelper.AlarmCallback listener;
    private final ScheduledFuture<?> tickTask;
    private final long startTimeMillis;
    /**
     * Elapsed time comes from elapsedRealtime, so wall-clock changes during the countdown do not
     * skew it.
     */
    private final long startElapsedRealtime;
    private TimeRemaining remaining;

    public CountdownTimer(Alarm alarm, ScheduledExecutorService timer, AlarmNotificationHelper.AlarmCallback listener) {
        this.alarm = alarm;
        this.listener = listener;
        this.startTimeMillis = System.currentTimeMillis();
        this.startElapsedRealtime = SystemClock.elapsedRealtime();

        // Seeds the last-reported value, so a tick notifies only once its seconds differ from
        // this.
        this.remaining = computeRemaining(alarm, startTimeMillis, 0);

        tickTask = timer.scheduleAtFixedRate(this, 0, TICK_INTERVAL, TimeUnit.MILLISECONDS);
    }

    static TimeRemaining computeRemaining(Alarm alarm, long startTimestamp, long timePassed) {
        // Compute the time remaining in milliseconds, then break down into parts
        long millisRemaining = alarm.getScheduledTime().getTime() - (startTimestamp + timePassed);
        // Example: 3,725,500 ms left gives 1 hour, then 125,500 ms gives 2 minutes, then 5,500 ms
        // gives 5 seconds. Conversion truncates toward zero, so once the alarm time has passed,
        // all three parts are zero or negative.
        long hours = TimeUnit.HOURS.convert(millisRemaining, TimeUnit.MILLISECONDS);
        long minutes = TimeUnit.MINUTES.convert(millisRemaining - TimeUnit.HOURS.toMillis(hours), TimeUnit.MILLISECONDS);
        long seconds = TimeUnit.SECONDS.convert(millisRemaining - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes), TimeUnit.MILLISECONDS);

        return new TimeRemaining(hours, minutes, seconds);
    }

    public void cancel() {
        tickTask.cancel(true);
    }

    @Override
    public void run() {
        long elapsed = SystemClock.elapsedRealtime() - startElapsedRealtime;
        TimeRemaining current = computeRemaining(alarm, startTimeMillis, elapsed);

        // Update only if a second has actually elapsed
        if (current.getSeconds() != remaining.getSeconds()) {
            remaining = current;
            listener.onAlertUpdated(alarm, remaining.toString());
        }
    }

    static class TimeRemaining {
        private long hours;
        private long minutes;
        private long seconds;

        TimeRemaining(long h, long m, long s) {
            hours = h;
            minutes = m;
            seconds = s;
        }

        long getSeconds() {
            return seconds;
        }

        @Override
        public String toString() {
            // Example: h=0, m=0, s=-5 takes the else branch and prints "-00:05"; all zeros also
            // land there and print "-00:00".
            if (seconds > 0 || minutes > 0 || hours > 0) {
                if (hours > 0) {
                    // Display hours, minutes and seconds remaining
                    return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
                } else {
                    // Display minutes and seconds remaining
                    return String.format(Locale.US, "%02d:%02d", minutes, seconds);
                }
            } else {
                if (hours < 0) {
                    // Display time elapsed since alarm triggered (hours, minutes and seconds)
                    return String.format(Locale.US, "-%d:%02d:%02d", Math.abs(hours), Math.abs(minutes), Math.abs(seconds));
                } else {
                    // Display time elapsed since alarm triggered (minutes and seconds)
                    return String.format(Locale.US, "-%02d:%02d", Math.abs(minutes), Math.abs(seconds));
                }
            }
        }
    }
}
