/*
 * Dagger factory that builds a new AlarmScheduler from the AlarmManager provider on each get call.
 */
package com.amazon.alexa.alerts;

import android.app.AlarmManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmSchedulerFactory implements Factory<AlarmScheduler> {
    private static final boolean assertionsDisabled;
    private final Provider<AlarmManager> alarmManagerProvider;

    static {
        // Because the flag is true, the null check in the constructor never throws.
        assertionsDisabled = true;
    }

    public AlarmSchedulerFactory(Provider<AlarmManager> alarmManagerProvider) {
        if (!assertionsDisabled && alarmManagerProvider == null) {
            throw new AssertionError();
        }
        this.alarmManagerProvider = alarmManagerProvider;
    }

    public static Factory<AlarmScheduler> create(Provider<AlarmManager> alarmManagerProvider) {
        return new AlarmSchedulerFactory(alarmManagerProvider);
    }

    public AlarmScheduler newInstance() {
        // Takes an AlarmManager from the provider each time, and get delegates here.
        return new AlarmScheduler(this.alarmManagerProvider.get());
    }

    @Override
    public AlarmScheduler get() {
        return newInstance();
    }
}
