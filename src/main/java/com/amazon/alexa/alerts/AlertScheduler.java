package com.amazon.alexa.alerts;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Decides what becomes of each stored alert when alerts are set up again (at boot or when the
 * service starts), and repeats the sound of each alert while it goes off.
 */
@Singleton
public class AlertScheduler {
    /** An alert missed by no more than this still goes off; an older one has expired. */
    static final long EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(30);
    private static final long SOUND_REPEAT_MILLIS = 2000L;

    private final ScheduledExecutorService executor;
    private final Map<AlertToken, ScheduledFuture<?>> sounding = new HashMap<>();

    @Inject
    AlertScheduler(@Named("shared_scheduler") ScheduledExecutorService executor) {
        this.executor = executor;
    }

    interface DeliveryListener {
        void onDeliver(Alarm alarm);
    }

    interface ServiceStartListener {
        void onStart(Alarm alarm);
    }

    interface ExpiredListener {
        void onExpired(Alarm alarm);
    }

    boolean isExpired(Alarm alarm, long now) {
        return now - alarm.getScheduledTime().getTime() > EXPIRY_MILLIS;
    }

    /**
     * An alert still ahead is handed to the delivery listener, one due within the expiry window to
     * the start listener (it goes off now), and an older one to the expired listener.
     */
    void rescheduleAll(AlertsStorage storage, DeliveryListener deliveryListener, ServiceStartListener startListener, ExpiredListener expiredListener) {
        long now = System.currentTimeMillis();
        for (Alarm alarm : storage.getAlerts()) {
            if (alarm.getScheduledTime().getTime() > now) {
                deliveryListener.onDeliver(alarm);
            } else if (isExpired(alarm, now)) {
                expiredListener.onExpired(alarm);
            } else {
                startListener.onStart(alarm);
            }
        }
    }

    synchronized void startSound(AlertToken token, Runnable playSound) {
        stopSound(token);
        this.sounding.put(token, this.executor.scheduleWithFixedDelay(playSound, 0, SOUND_REPEAT_MILLIS, TimeUnit.MILLISECONDS));
    }

    synchronized void stopSound(AlertToken token) {
        ScheduledFuture<?> future = this.sounding.remove(token);
        if (future != null) {
            future.cancel(false);
        }
    }
}
