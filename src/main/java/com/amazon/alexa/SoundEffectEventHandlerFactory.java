/*
 * Dagger factory that builds a new SoundEffectEventHandler on every get from three providers. It
 * wraps the AvsProperties provider in DoubleCheck.lazy so the settings are not resolved until the
 * handler reads them.
 */
package com.amazon.alexa;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoundEffectEventHandlerFactory implements Factory {
    private static final boolean assertionsOff;
    private final Provider<EventChannel> handlerProvider;
    private final Provider<AppServices> playerProvider;
    private final Provider<AvsProperties> stateProvider;

    static {
        assertionsOff = true;
    }

    public SoundEffectEventHandlerFactory(Provider<EventChannel> provider, Provider<AppServices> provider2, Provider<AvsProperties> provider3) {
        if (!assertionsOff) {
            if (provider == null) {
                throw new AssertionError();
            }
        }
        this.handlerProvider = provider;
        if (!assertionsOff) {
            if (provider2 == null) {
                throw new AssertionError();
            }
        }
        this.playerProvider = provider2;
        if (!assertionsOff) {
            if (provider3 == null) {
                throw new AssertionError();
            }
        }
        this.stateProvider = provider3;
    }

    /**
     * Returned as a Factory so the component can wrap it in DoubleCheck, which is how a single
     * handler is kept per component.
     */
    public static Factory<SoundEffectEventHandler> create(Provider<EventChannel> provider, Provider<AppServices> provider2, Provider<AvsProperties> provider3) {

        return new SoundEffectEventHandlerFactory(provider, provider2, provider3);
    }

    public final SoundEffectEventHandler newInstance() {

        // Each call constructs and so registers a new handler on the channel. The lazy wrapper
        // calls the properties provider at most once and then keeps that value.
        return new SoundEffectEventHandler(this.handlerProvider.get(), this.playerProvider.get(), DoubleCheck.lazy(this.stateProvider));
    }

    @Override
    public final Object get() {
        return this.newInstance();
    }
}
