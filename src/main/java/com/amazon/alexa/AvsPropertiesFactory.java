package com.amazon.alexa;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvsPropertiesFactory implements Factory {
    /**
     * Always true after static init, so the null check never throws.
     */
    private static final boolean assertionsOff;
    private final Provider<Context> contextProvider;

    public AvsPropertiesFactory(Provider<Context> contextProvider) {
        if (!assertionsOff && contextProvider == null) {
            throw new AssertionError();
        } else {
            this.contextProvider = contextProvider;
        }
    }

    public static Factory<AvsProperties> create(Provider<Context> contextProvider) {
        return new AvsPropertiesFactory(contextProvider);
    }

    /**
     * Every call builds a new AvsProperties, which reads the asset file again.
     */
    public AvsProperties newInstance() {
        return new AvsProperties(this.contextProvider.get());
    }

    @Override
    public Object get() {
        return this.newInstance();
    }

    static {
        assertionsOff = true;
    }
}
