/*
 * Dependency-injection factory that builds a DialogManager from the EventChannel provider.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DialogManagerFactory implements Factory {
    private static final boolean $assertionsDisabled = true;
    private final Provider<EventChannel> channelProvider;

    public DialogManagerFactory(Provider<EventChannel> channelProvider) {
        if (!$assertionsDisabled && channelProvider == null) {
            throw new AssertionError();
        }
        this.channelProvider = channelProvider;
    }

    @Override
    public Object get() {
        return provide();
    }

    public static Factory<DialogManager> create(Provider<EventChannel> channelProvider) {
        return new DialogManagerFactory(channelProvider);
    }

    /**
     * Builds a new DialogManager on each call and reads the channel from the provider at that
     * moment, so any sharing of one instance must come from the caller.
     */
    public DialogManager provide() {
        return new DialogManager(this.channelProvider.get());
    }
}
