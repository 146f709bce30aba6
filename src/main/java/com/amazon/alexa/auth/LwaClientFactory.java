/*
 * Dagger factory that builds a new LwaClient from the context provider on every get;
 * DaggerAuthorizationComponent wraps it in DoubleCheck, so one client is shared per component.
 */
package com.amazon.alexa.auth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LwaClientFactory implements Factory<LwaClient> {
    private final Provider<Context> contextProvider;

    public LwaClientFactory(
            Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public LwaClient get() {
        return new LwaClient(contextProvider.get());
    }

    public static Factory<LwaClient> create(
            Provider<Context> contextProvider) {
        return new LwaClientFactory(contextProvider);
    }
}
