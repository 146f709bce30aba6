/*
 * Dagger factory producing a new AppServices on every get. It passes the context directly and the
 * SoundPool through a lazy, so the pool provider is not called until AppServices first reads it.
 */
package com.amazon.alexa;

import android.content.Context;
import android.media.SoundPool;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoundEffectPlayerFactory implements Factory {
    private static final boolean assertionsOff;
    private final Provider<Context> contextProvider;
    private final Provider<SoundPool> soundPoolProvider;

    static {
        assertionsOff = true;
    }

    public SoundEffectPlayerFactory(Provider<Context> provider, Provider<SoundPool> provider2) {
        if (!assertionsOff) {
            if (provider == null) {
                throw new AssertionError();
            }
        }
        this.contextProvider = provider;
        if (!assertionsOff) {
            if (provider2 == null) {
                throw new AssertionError();
            }
        }
        this.soundPoolProvider = provider2;
    }

    public static Factory<AppServices> create(Provider<Context> provider, Provider<SoundPool> provider2) {

        return new SoundEffectPlayerFactory(provider, provider2);
    }

    public final AppServices newInstance() {

        // The lazy calls the SoundPool provider on its first get and returns the same pool after
        // that. The component memoizes this factory, so one AppServices is shared.
        return new AppServices(this.contextProvider.get(), DoubleCheck.lazy(this.soundPoolProvider));
    }

    @Override
    public final Object get() {
        return this.newInstance();
    }
}
