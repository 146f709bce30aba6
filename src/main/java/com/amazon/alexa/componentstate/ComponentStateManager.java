/*
 * Holds the registered providers in the order they were added and, on each request, asks every one
 * of them for its current state. All three methods synchronize on the manager, so addProvider and
 * removeProvider can't change the set while getComponentStates is iterating over it.
 */
package com.amazon.alexa.componentstate;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the component state providers and collects their states for an event's context.
 */
public class ComponentStateManager implements ComponentStateRegistry {
    /**
     * A LinkedHashSet drops duplicate registrations of the same provider and keeps insertion
     * order, which becomes the order of the returned states.
     */
    private final Set<ComponentStateProvider> providers = new LinkedHashSet<>();

    public synchronized void addProvider(ComponentStateProvider provider) {
        providers.add(provider);
    }

    public synchronized void removeProvider(ComponentStateProvider provider) {
        providers.remove(provider);
    }

    @Override
    public synchronized Set<ComponentState> getComponentStates() {
        // A fresh set is built on each call, so the caller may keep or change it without touching
        // the provider set.
        final Set<ComponentState> states = new LinkedHashSet<>();
        for (ComponentStateProvider provider : providers) {
            // Each provider is called while the manager's lock is held, so a slow provider delays
            // concurrent add and remove calls.
            states.add(provider.getComponentState());
        }
        return states;
    }
}
