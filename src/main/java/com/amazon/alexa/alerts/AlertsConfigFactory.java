/*
 * Each get asks the provider for the executor at that moment and wraps it in a new AlertScheduler.
 * The factory itself holds nothing besides the provider.
 */
package com.amazon.alexa.alerts;

import dagger.internal.Factory;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * Dagger factory for the AlertScheduler (the "alerts config" node of the graph).
 */
public final class AlertsConfigFactory implements Factory<AlertScheduler> {
    private final Provider<ScheduledExecutorService> executorProvider;

    public AlertsConfigFactory(Provider<ScheduledExecutorService> executorProvider) {
        this.executorProvider = executorProvider;
    }

    public static Factory<AlertScheduler> create(Provider<ScheduledExecutorService> executorProvider) {
        return new AlertsConfigFactory(executorProvider);
    }

    @Override
    public AlertScheduler get() {
        // Nothing is cached here, so any sharing of one scheduler is up to the component.
        return new AlertScheduler(this.executorProvider.get());
    }
}
