/*
 * Dagger factory producing a new NotificationHelper on each get(). The Context, EventChannel and
 * NotificationManager are resolved from their providers at creation time. The
 * TapToTalkNotificationBuilder provider is passed through unresolved, so the helper fetches the
 * builder itself when it needs one.
 */
package com.amazon.alexa;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationControllerFactory implements Factory {
    /**
     * Always true after static initialisation, so the constructor's null checks never throw and
     * null providers are stored as given.
     */
    private static final boolean assertionsOff;
    private final Provider<Context> contextProvider;
    private final Provider<TapToTalkNotificationBuilder> configProvider;
    private final Provider<EventChannel> busProvider;
    private final Provider<NotificationManager> notificationManagerProvider;

    public NotificationControllerFactory(Provider<Context> contextProvider,
            Provider<TapToTalkNotificationBuilder> configProvider,
            Provider<EventChannel> busProvider,
            Provider<NotificationManager> notificationManagerProvider) {
        // The checks are nested so each field is assigned only after the previous provider has
        // passed, which keeps every final field definitely assigned on the non-throwing path.
        if (!assertionsOff && contextProvider == null) {
            throw new AssertionError();
        } else {
            this.contextProvider = contextProvider;
            if (!assertionsOff && configProvider == null) {
                throw new AssertionError();
            } else {
                this.configProvider = configProvider;
                if (!assertionsOff && busProvider == null) {
                    throw new AssertionError();
                } else {
                    this.busProvider = busProvider;
                    if (!assertionsOff && notificationManagerProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.notificationManagerProvider = notificationManagerProvider;
                    }
                }
            }
        }
    }

    /**
     * Static entry point that returns the factory typed as Factory<NotificationHelper>.
     */
    public static Factory<NotificationHelper> create(Provider<Context> contextProvider,
            Provider<TapToTalkNotificationBuilder> configProvider, Provider<EventChannel> busProvider,
            Provider<NotificationManager> notificationManagerProvider) {
        return new NotificationControllerFactory(contextProvider, configProvider, busProvider, notificationManagerProvider);
    }

    public NotificationHelper newInstance() {
        return new NotificationHelper(this.contextProvider.get(),
                this.configProvider, this.busProvider.get(), this.notificationManagerProvider.get());
    }

    @Override
    public Object get() {
        return this.newInstance();
    }

    static {
        assertionsOff = true;
    }
}
