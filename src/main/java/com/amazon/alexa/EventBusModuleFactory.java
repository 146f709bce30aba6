/*
 * Dependency-injection factory that hands out the EventBus built by EventBusModule.
 */
package com.amazon.alexa;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class EventBusModuleFactory implements Factory {
    private static final boolean $assertionsDisabled = true;
    private final EventBusModule module;

    public EventBusModuleFactory(EventBusModule module) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<EventBus> create(EventBusModule module) {
        return new EventBusModuleFactory(module);
    }

    /**
     * Preconditions.checkNotNull turns a null from the module into a NullPointerException that
     * carries the given message, rather than passing the null on.
     */
    public EventBus provide() {
        return Preconditions.checkNotNull(this.module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
