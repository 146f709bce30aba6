/*
 * Dependency-injection factory that supplies the ScheduledExecutorService built by
 * SharedSchedulerModule.
 */
package com.amazon.alexa;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ScheduledExecutorService;

public final class SharedSchedulerFactory implements Factory {
    private static final boolean $assertionsDisabled = true;
    private final SharedSchedulerModule module;

    public SharedSchedulerFactory(SharedSchedulerModule module) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<ScheduledExecutorService> create(SharedSchedulerModule module) {
        return new SharedSchedulerFactory(module);
    }

    /**
     * Each call asks the module again. A null result raises a NullPointerException with the given
     * message.
     */
    public ScheduledExecutorService provide() {
        return Preconditions.checkNotNull(this.module.provideSharedScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
