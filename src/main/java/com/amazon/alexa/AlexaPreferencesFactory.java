/*
 * Dagger factory that builds a new AlexaPreferences on every get(). It wraps the SharedPreferences
 * provider in DoubleCheck.lazy, so each instance resolves the preferences at most once, on first
 * use.
 */
package com.amazon.alexa;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlexaPreferencesFactory implements Factory {
    /**
     * Set to true in the static block, so the constructor's null check never throws.
     */
    private static final boolean assertionsOff;
    private final Provider<SharedPreferences> preferencesProvider;

    public AlexaPreferencesFactory(Provider<SharedPreferences> preferencesProvider) {
        if (!assertionsOff && preferencesProvider == null) {
            throw new AssertionError();
        } else {
            this.preferencesProvider = preferencesProvider;
        }
    }

    public static Factory<AlexaPreferences> create(Provider<SharedPreferences> preferencesProvider) {
        return new AlexaPreferencesFactory(preferencesProvider);
    }

    public AlexaPreferences newInstance() {
        return new AlexaPreferences(dagger.internal.DoubleCheck.lazy(this.preferencesProvider));
    }

    @Override
    public Object get() {
        return this.newInstance();
    }

    static {
        assertionsOff = true;
    }
}
