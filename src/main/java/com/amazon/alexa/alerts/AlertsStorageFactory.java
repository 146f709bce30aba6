/*
 * Dagger factory that builds a new AlertsStorage from the AlertsDbHelper provider on each get
 * call.
 */
package com.amazon.alexa.alerts;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertsStorageFactory implements Factory<AlertsStorage> {
    private static final boolean assertionsDisabled;
    private final Provider<AlertsDbHelper> dbHelperProvider;

    static {
        // Because the flag is true, the null check in the constructor never throws.
        assertionsDisabled = true;
    }

    public AlertsStorageFactory(Provider<AlertsDbHelper> dbHelperProvider) {
        if (!assertionsDisabled && dbHelperProvider == null) {
            throw new AssertionError();
        }
        this.dbHelperProvider = dbHelperProvider;
    }

    public static Factory<AlertsStorage> create(Provider<AlertsDbHelper> dbHelperProvider) {
        return new AlertsStorageFactory(dbHelperProvider);
    }

    public AlertsStorage newInstance() {
        // Each call takes a helper from the provider, so whether helpers are shared depends on
        // that provider.
        return new AlertsStorage(this.dbHelperProvider.get());
    }

    @Override
    public AlertsStorage get() {
        return newInstance();
    }
}
