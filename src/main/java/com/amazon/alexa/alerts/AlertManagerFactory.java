/*
 * Dagger factory that wires an AlertManager from six providers: context, event channel, alarm
 * scheduler, storage, alert scheduler and app services. The constructor stores each provider, and
 * every get call resolves all six and builds a new AlertManager.
 */
package com.amazon.alexa.alerts;

import android.content.Context;

import com.amazon.alexa.AppServices;
import com.amazon.alexa.EventChannel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertManagerFactory implements Factory<AlertManager> {
    private static final boolean assertionsDisabled;
    private final Provider<AlarmScheduler> alarmSchedulerProvider;
    /**
     * Supplies the AlertScheduler that is passed as the fifth AlertManager constructor argument.
     */
    private final Provider<AlertScheduler> alertsConfigProvider;
    private final Provider<AlertsStorage> alertsStorageProvider;
    private final Provider<Context> contextProvider;
    private final Provider<EventChannel> messageBusProvider;
    private final Provider<AppServices> appServicesProvider;

    static {
        // Because the flag is true, none of the six null checks below throws, so a null provider
        // is stored and only fails once get calls it.
        assertionsDisabled = true;
    }

    /**
     * The parameter order here matches create and differs from the field order, so callers must
     * pass providers in this order.
     */
    public AlertManagerFactory(Provider<Context> contextProvider, Provider<EventChannel> messageBusProvider, Provider<AlarmScheduler> alarmSchedulerProvider, Provider<AlertsStorage> alertsStorageProvider, Provider<AlertScheduler> alertsConfigProvider, Provider<AppServices> appServicesProvider) {
        if (!assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!assertionsDisabled && messageBusProvider == null) {
            throw new AssertionError();
        }
        this.messageBusProvider = messageBusProvider;
        if (!assertionsDisabled && alarmSchedulerProvider == null) {
            throw new AssertionError();
        }
        this.alarmSchedulerProvider = alarmSchedulerProvider;
        if (!assertionsDisabled && alertsStorageProvider == null) {
            throw new AssertionError();
        }
        this.alertsStorageProvider = alertsStorageProvider;
        if (!assertionsDisabled && alertsConfigProvider == null) {
            throw new AssertionError();
        }
        this.alertsConfigProvider = alertsConfigProvider;
        if (!assertionsDisabled && appServicesProvider == null) {
            throw new AssertionError();
        }
        this.appServicesProvider = appServicesProvider;
    }

    public static Factory<AlertManager> create(Provider<Context> contextProvider, Provider<EventChannel> messageBusProvider, Provider<AlarmScheduler> alarmSchedulerProvider, Provider<AlertsStorage> alertsStorageProvider, Provider<AlertScheduler> alertsConfigProvider, Provider<AppServices> appServicesProvider) {
        return new AlertManagerFactory(contextProvider, messageBusProvider, alarmSchedulerProvider, alertsStorageProvider, alertsConfigProvider, appServicesProvider);
    }

    public AlertManager newInstance() {
        // The argument order must match the AlertManager constructor: context, event channel,
        // alarm scheduler, storage, alert scheduler, app services.
        return new AlertManager(this.contextProvider.get(), this.messageBusProvider.get(), this.alarmSchedulerProvider.get(), this.alertsStorageProvider.get(), this.alertsConfigProvider.get(), this.appServicesProvider.get());
    }

    @Override
    public AlertManager get() {
        // Delegates to newInstance, so each call yields a separate instance rather than a cached
        // one.
        return newInstance();
    }
}
