/*
 * Dagger factory that builds an AlertsDbHelper from the context provider and then applies its
 * members injector, once per get call.
 */
package com.amazon.alexa.alerts;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AlertsDbHelperFactory implements Factory<AlertsDbHelper> {
    private static final boolean assertionsDisabled;
    private final Provider<Context> contextProvider;
    private final MembersInjector<AlertsDbHelper> membersInjector;

    static {
        // Because the flag is true, the constructor's null checks never throw.
        assertionsDisabled = true;
    }

    /**
     * The members injector comes first and the context provider second, and create takes the same
     * order.
     */
    public AlertsDbHelperFactory(MembersInjector<AlertsDbHelper> membersInjector, Provider<Context> contextProvider) {
        if (!assertionsDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    public static Factory<AlertsDbHelper> create(MembersInjector<AlertsDbHelper> membersInjector, Provider<Context> contextProvider) {
        return new AlertsDbHelperFactory(membersInjector, contextProvider);
    }

    public AlertsDbHelper newInstance() {
        // Member injection runs on the constructed helper before it is returned, so callers
        // receive an injected object.
        return MembersInjectors.injectMembers(this.membersInjector, new AlertsDbHelper(this.contextProvider.get()));
    }

    @Override
    public AlertsDbHelper get() {
        return newInstance();
    }
}
