/*
 * Dagger factory that constructs a ReschedulingTask around a scheduler from its provider, then
 * runs the members injector on it, so field injection happens after construction and before the
 * task is returned.
 */
package com.amazon.alexa;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ReschedulingTaskFactory implements Factory<ReschedulingTask> {
    private final MembersInjector<ReschedulingTask> membersInjector;
    private final Provider<DelayedTaskScheduler> schedulerProvider;

    public ReschedulingTaskFactory(MembersInjector<ReschedulingTask> membersInjector, Provider<DelayedTaskScheduler> provider) {
        // These asserts check only with assertions enabled; without them a null argument surfaces
        // on the first get call.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert provider != null;
        this.schedulerProvider = provider;
    }

    public static Factory<ReschedulingTask> create(MembersInjector<ReschedulingTask> membersInjector, Provider<DelayedTaskScheduler> provider) {
        return new ReschedulingTaskFactory(membersInjector, provider);
    }

    @Override
    public ReschedulingTask get() {
        // Every get call builds a new task; the scheduler comes from the provider each time.
        return MembersInjectors.injectMembers(this.membersInjector, new ReschedulingTask(this.schedulerProvider.get()));
    }
}
