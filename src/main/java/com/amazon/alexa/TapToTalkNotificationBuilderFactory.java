/*
 * Dagger factory that returns a new TapToTalkNotificationBuilder on each get(), so callers never
 * share one builder's mutable state. The Context is read from the provider at that time.
 */
package com.amazon.alexa;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TapToTalkNotificationBuilderFactory implements Factory {
    private static final boolean assertionsDisabled;
    private final Provider<Context> contextProvider;

    static {
        // Fixed to true, so a null provider passes the constructor and fails only when newInstance
        // calls get() on it.
        assertionsDisabled = true;
    }

    public TapToTalkNotificationBuilderFactory(Provider<Context> provider) {
        if (assertionsDisabled || provider != null) {
            this.contextProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<TapToTalkNotificationBuilder> create(Provider<Context> provider) {
        return new TapToTalkNotificationBuilderFactory(provider);
    }

    public TapToTalkNotificationBuilder newInstance() {
        return new TapToTalkNotificationBuilder(this.contextProvider.get());
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
