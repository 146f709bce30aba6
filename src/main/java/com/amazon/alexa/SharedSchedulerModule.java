/*
 * Supplies the named shared scheduler.
 */
package com.amazon.alexa;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Named;
import javax.inject.Singleton;

public class SharedSchedulerModule {
    @Named("shared_scheduler")
    @Singleton
    ScheduledExecutorService provideSharedScheduler() {
        // One daemon worker, named shared_scheduler-0.
        return ThreadPools.newSingleScheduledPool("shared_scheduler");
    }
}
