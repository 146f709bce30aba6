/*
 * Dagger factory that creates a new AlertNotifier on each get() from a Context, an EventChannel, a
 * NotificationManager and a ScheduledExecutorService. The providers are stored at construction and
 * read only when an instance is requested.
 */
package com.amazon.alexa;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class AlertNotifierFactory implements Factory {
    private static final boolean assertionsDisabled;
    private final Provider<Context> contextProvider;
    private final Provider<ScheduledExecutorService> executorProvider;
    private final Provider<NotificationManager> notificationManagerProvider;
    private final Provider<EventChannel> settingsProvider;

    static {
        // Because the flag is fixed to true, every constructor check passes and each
        // AssertionError is unreachable; a null provider is stored as it is and only fails with a
        // NullPointerException when newInstance calls get() on it.
        assertionsDisabled = true;
    }

    public AlertNotifierFactory(Provider<Context> provider, Provider<EventChannel> provider2, Provider<NotificationManager> provider3, Provider<ScheduledExecutorService> provider4) {
        if (assertionsDisabled || provider != null) {
            this.contextProvider = provider;
            if (assertionsDisabled || provider2 != null) {
                this.settingsProvider = provider2;
                if (assertionsDisabled || provider3 != null) {
                    this.notificationManagerProvider = provider3;
                    if (assertionsDisabled || provider4 != null) {
                        this.executorProvider = provider4;
                        return;
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static Factory<AlertNotifier> create(Provider<Context> provider, Provider<EventChannel> provider2, Provider<NotificationManager> provider3, Provider<ScheduledExecutorService> provider4) {
        return new AlertNotifierFactory(provider, provider2, provider3, provider4);
    }

    public AlertNotifier newInstance() {
        // The arguments follow the constructor order of context, EventChannel, notification
        // manager and executor, not the order of the field declarations.
        return new AlertNotifier(this.contextProvider.get(), this.settingsProvider.get(), this.notificationManagerProvider.get(), this.executorProvider.get());
    }

    /**
     * Factory is used as a raw type here, so get() returns Object and simply delegates to
     * newInstance.
     */
    @Override
    public Object get() {
        return newInstance();
    }
}
