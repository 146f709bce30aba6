/*
 * Dagger factory that builds a new DelayedTaskScheduler on each get call, handing over the task
 * provider itself so tasks are created later per schedule, while the executor is resolved right
 * away.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class DelayedTaskSchedulerFactory implements Factory<DelayedTaskScheduler> {
    private final Provider<SystemVolumeSyncTask> taskProvider;
    private final Provider<ScheduledExecutorService> executorProvider;

    public DelayedTaskSchedulerFactory(Provider<SystemVolumeSyncTask> provider, Provider<ScheduledExecutorService> provider2) {
        // These asserts check only when the JVM runs with assertions enabled; otherwise a null
        // provider is noticed only when it is used.
        assert provider != null;
        this.taskProvider = provider;
        assert provider2 != null;
        this.executorProvider = provider2;
    }

    public static Factory<DelayedTaskScheduler> create(Provider<SystemVolumeSyncTask> provider, Provider<ScheduledExecutorService> provider2) {
        return new DelayedTaskSchedulerFactory(provider, provider2);
    }

    @Override
    public DelayedTaskScheduler get() {
        return new DelayedTaskScheduler(this.taskProvider, this.executorProvider.get());
    }
}
