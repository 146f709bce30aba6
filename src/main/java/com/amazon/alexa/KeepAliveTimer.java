package com.amazon.alexa;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Marks the speech session as busy: held while a speech plays, and for a short grace period after
 * an interruption. acquire() holds until release(); acquire(timeout) holds until release() or until
 * the timeout runs out, whichever comes first.
 */
class KeepAliveTimer {
    private static final ScheduledExecutorService SCHEDULER =
            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("keep-alive"));

    private boolean held;
    private ScheduledFuture<?> expiry;

    synchronized void acquire() {
        cancelExpiry();
        held = true;
    }

    synchronized void acquire(long timeout, TimeUnit unit) {
        cancelExpiry();
        held = true;
        expiry = SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                release();
            }
        }, timeout, unit);
    }

    synchronized void release() {
        cancelExpiry();
        held = false;
    }

    private void cancelExpiry() {
        if (expiry != null) {
            expiry.cancel(false);
            expiry = null;
        }
    }
}
