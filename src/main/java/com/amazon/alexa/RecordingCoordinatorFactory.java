/*
 * Constructs RecordingCoordinator for dependency injection from providers of AudioRecorder,
 * EventChannel, ScheduledExecutorService and StorageManager. The constructor and create only store
 * the providers. provide fetches one value from each and builds a new coordinator, which registers
 * itself on the bus it receives, and get delegates to provide.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class RecordingCoordinatorFactory implements Factory {
    private final Provider<AudioRecorder> audioRecorderProvider;
    private final Provider<EventChannel> messageBusProvider;
    private final Provider<ScheduledExecutorService> schedulerProvider;
    private final Provider<StorageManager> sinkFactoryProvider;

    public RecordingCoordinatorFactory(
            Provider<AudioRecorder> audioRecorderProviderParam,
            Provider<EventChannel> messageBusProviderParam,
            Provider<ScheduledExecutorService> schedulerProviderParam,
            Provider<StorageManager> sinkFactoryProviderParam) {
        // Active only with assertions enabled; without them a null provider fails later, when
        // provide calls get on it.
        assert audioRecorderProviderParam != null;
        audioRecorderProvider = audioRecorderProviderParam;
        assert messageBusProviderParam != null;
        messageBusProvider = messageBusProviderParam;
        assert schedulerProviderParam != null;
        schedulerProvider = schedulerProviderParam;
        assert sinkFactoryProviderParam != null;
        sinkFactoryProvider = sinkFactoryProviderParam;
    }

    public static Factory<RecordingCoordinator> create(
            Provider<AudioRecorder> audioRecorderProviderParam,
            Provider<EventChannel> messageBusProviderParam,
            Provider<ScheduledExecutorService> schedulerProviderParam,
            Provider<StorageManager> sinkFactoryProviderParam) {
        return new RecordingCoordinatorFactory(
                audioRecorderProviderParam,
                messageBusProviderParam,
                schedulerProviderParam,
                sinkFactoryProviderParam);
    }

    /**
     * The scheduler passed here fills the coordinator's shared_scheduler parameter, on which its
     * 30-second capture timeout runs; each call creates a new coordinator.
     */
    public RecordingCoordinator provide() {
        return new RecordingCoordinator(
                audioRecorderProvider.get(),
                messageBusProvider.get(),
                schedulerProvider.get(),
                sinkFactoryProvider.get());
    }

    @Override
    public Object get() {
        return provide();
    }
}
