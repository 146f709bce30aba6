package com.amazon.alexa.networking;

import com.amazon.alexa.ThreadPools;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Retry policy of the Dispatcher: an event whose send failed on the way (no answer from the
 * service) is sent again after 1, 2 then 4 seconds, then given up.
 */
@Singleton
public class Scheduler {
    private static final int MAX_ATTEMPTS = 3;
    private static final long BASE_DELAY_MILLIS = 1000L;
    private final ScheduledExecutorService executor = ThreadPools.newSingleScheduledPool("avs-retry");

    @Inject
    Scheduler() {
    }

    /**
     * Runs the retry after the delay for the given attempt (1 for the first retry). Returns false,
     * running nothing, once the attempts are used up.
     */
    public boolean schedule(Runnable retry, int attempt) {
        if (attempt > MAX_ATTEMPTS) {
            return false;
        }
        this.executor.schedule(retry, BASE_DELAY_MILLIS << (attempt - 1), TimeUnit.MILLISECONDS);
        return true;
    }
}
