/*
 * Dagger factory that builds a new PlaybackEventSender on each get(), resolving the EventChannel
 * and ComponentStateRegistry providers at that moment.
 */
package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateRegistry;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackEventSenderFactory implements Factory {
    /**
     * Set to true in the static block, so neither constructor null check can throw.
     */
    private static final boolean assertionsOff;
    private final Provider<EventChannel> busProvider;
    private final Provider<ComponentStateRegistry> componentStateProvider;

    public PlaybackEventSenderFactory(Provider<EventChannel> busProvider, Provider<ComponentStateRegistry> componentStateProvider) {
        // The nested checks assign busProvider before testing componentStateProvider, so every
        // final field is set on the non-throwing path.
        if (!assertionsOff && busProvider == null) {
            throw new AssertionError();
        } else {
            this.busProvider = busProvider;
            if (!assertionsOff && componentStateProvider == null) {
                throw new AssertionError();
            } else {
                this.componentStateProvider = componentStateProvider;
            }
        }
    }

    public static Factory<PlaybackEventSender> create(Provider<EventChannel> busProvider, Provider<ComponentStateRegistry> componentStateProvider) {
        return new PlaybackEventSenderFactory(busProvider, componentStateProvider);
    }

    public PlaybackEventSender newInstance() {
        // Arguments go bus first, then component state, matching PlaybackEventSender's parameter
        // order rather than its field order.
        return new PlaybackEventSender(this.busProvider.get(), this.componentStateProvider.get());
    }

    @Override
    public Object get() {
        return this.newInstance();
    }

    static {
        assertionsOff = true;
    }
}
