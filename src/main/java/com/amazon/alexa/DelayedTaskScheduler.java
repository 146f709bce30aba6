/*
 * Debounces work: each reschedule call replaces the run still waiting, so a burst of calls spaced
 * less than a second apart ends in one task run one second after the last call. A new task
 * instance comes from the provider for every schedule.
 */
package com.amazon.alexa;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
class DelayedTaskScheduler {
    private final Provider<SystemVolumeSyncTask> taskProvider;
    private final ScheduledExecutorService executor;
    /**
     * Most recently scheduled run; null until the first reschedule call.
     */
    private ScheduledFuture<?> pendingFuture;

    @Inject
    DelayedTaskScheduler(Provider<SystemVolumeSyncTask> provider, @Named("shared_scheduler") ScheduledExecutorService scheduledExecutorService) {
        this.taskProvider = provider;
        this.executor = scheduledExecutorService;
    }

    // Cancels a still pending run and schedules a fresh task one second from now.
    void reschedule() {
        if (!(this.pendingFuture == null || this.pendingFuture.isDone())) {
            // Passing true also interrupts a run that has started but not finished.
            this.pendingFuture.cancel(true);
        }
        this.pendingFuture = this.executor.schedule(this.taskProvider.get(), 1, TimeUnit.SECONDS);
    }
}
