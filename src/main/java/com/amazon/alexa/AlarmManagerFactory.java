/*
 * Adapts AndroidSystemModule's alarm-manager provider to a Dagger factory.
 */
package com.amazon.alexa;

import android.app.AlarmManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The graph's AlarmManager, from AndroidSystemModule.
 */
public final class AlarmManagerFactory {
    public static Factory<AlarmManager> create(AndroidSystemModule module) {
        // Each get calls the module again; a null result throws a NullPointerException with this
        // message.
        return () -> Preconditions.checkNotNull(module.provideAlarmManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
