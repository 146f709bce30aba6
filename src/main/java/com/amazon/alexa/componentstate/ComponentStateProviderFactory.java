package com.amazon.alexa.componentstate;

import dagger.internal.Factory;

/**
 * Stateless shared factory. Every get builds a new, empty registry; the component wraps it in DoubleCheck so it
 * keeps one.
 */
public final class ComponentStateProviderFactory implements Factory<ComponentStateManager> {

    private static final ComponentStateProviderFactory INSTANCE = new ComponentStateProviderFactory();

    @Override
    public ComponentStateManager get() {
        return new ComponentStateManager();
    }

    public static Factory<ComponentStateManager> create() {
        return INSTANCE;
    }
}
