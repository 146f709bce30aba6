/*
 * Singleton that keeps one injected Context, StorageManager and UrlResolver and passes all three
 * to each ScheduleHandler it builds.
 */
package com.amazon.alexa;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AlexaComponentFactory {
    private final Context context;
    private final StorageManager storage;
    private final UrlResolver config;

    @Inject
    AlexaComponentFactory(Context context, StorageManager storage, UrlResolver config) {
        this.context = context;
        this.storage = storage;
        this.config = config;
    }

    /**
     * Returns a new ScheduleHandler on every call, each wired to the same three collaborators.
     */
    public ScheduleHandler createScheduler() {
        return new ScheduleHandler(context, storage, config);
    }
}
