/*
 * Dagger factory that creates a new DirectiveSink on each get(), reading the EventChannel and
 * DialogManager providers only at that moment.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DirectiveSinkFactory implements Factory {
    private static final boolean assertionsDisabled;
    private final Provider<EventChannel> clientProvider;
    private final Provider<DialogManager> settingsProvider;

    static {
        // Fixed to true, so the null checks below never throw and a null provider only fails
        // later, inside newInstance.
        assertionsDisabled = true;
    }

    public DirectiveSinkFactory(Provider<EventChannel> provider, Provider<DialogManager> provider2) {
        if (assertionsDisabled || provider != null) {
            this.clientProvider = provider;
            if (assertionsDisabled || provider2 != null) {
                this.settingsProvider = provider2;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static Factory<DirectiveSink> create(Provider<EventChannel> provider, Provider<DialogManager> provider2) {
        return new DirectiveSinkFactory(provider, provider2);
    }

    public DirectiveSink newInstance() {
        // The EventChannel goes first and the DialogManager second, matching the DirectiveSink
        // constructor.
        return new DirectiveSink(this.clientProvider.get(), this.settingsProvider.get());
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
