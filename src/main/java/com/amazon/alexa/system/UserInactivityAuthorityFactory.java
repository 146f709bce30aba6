/*
 * Dagger factory that builds a UserInactivityAuthority from preferences, the EventChannel, a
 * Context, a JobScheduler and a ScheduledExecutorService. Each dependency is read from its
 * provider every time an instance is built, and every call to get constructs a new authority.
 */
package com.amazon.alexa.system;

import android.app.job.JobScheduler;
import android.content.Context;

import com.amazon.alexa.AlexaPreferences;
import com.amazon.alexa.EventChannel;

import dagger.internal.Factory;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class UserInactivityAuthorityFactory implements Factory {
    /**
     * Held at true, so the null checks in the constructor are skipped, and a null provider only
     * fails once newInstance calls it.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<Context> contextProvider;
    private final Provider<EventChannel> eventChannelProvider;
    private final Provider<JobScheduler> jobSchedulerProvider;
    private final Provider<AlexaPreferences> preferencesProvider;
    private final Provider<ScheduledExecutorService> scheduledExecutorServiceProvider;

    /**
     * The five providers are stored in the same order that newInstance later passes their values
     * to the UserInactivityAuthority constructor.
     */
    public UserInactivityAuthorityFactory(Provider<AlexaPreferences> provider, Provider<EventChannel> provider2, Provider<Context> provider3, Provider<JobScheduler> provider4, Provider<ScheduledExecutorService> provider5) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.preferencesProvider = provider;
        if (!$assertionsOff && provider2 == null) {
            throw new AssertionError();
        }
        this.eventChannelProvider = provider2;
        if (!$assertionsOff && provider3 == null) {
            throw new AssertionError();
        }
        this.contextProvider = provider3;
        if (!$assertionsOff && provider4 == null) {
            throw new AssertionError();
        }
        this.jobSchedulerProvider = provider4;
        if (!$assertionsOff && provider5 == null) {
            throw new AssertionError();
        }
        this.scheduledExecutorServiceProvider = provider5;
    }

    public static Factory<UserInactivityAuthority> create(Provider<AlexaPreferences> provider, Provider<EventChannel> provider2, Provider<Context> provider3, Provider<JobScheduler> provider4, Provider<ScheduledExecutorService> provider5) {
        return new UserInactivityAuthorityFactory(provider, provider2, provider3, provider4, provider5);
    }

    public UserInactivityAuthority newInstance() {
        // The providers are called in argument order, preferences through executor, once for each
        // build.
        return new UserInactivityAuthority(this.preferencesProvider.get(), this.eventChannelProvider.get(), this.contextProvider.get(), this.jobSchedulerProvider.get(), this.scheduledExecutorServiceProvider.get());
    }

    @Override
    public Object get() {
        // Dagger calls this untyped get, which simply delegates to newInstance.
        return newInstance();
    }
}
