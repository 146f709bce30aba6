/*
 * Builds AudioRecorder instances for dependency injection from four providers. The constructor and
 * create only store the providers. provide pulls one value from each and constructs a new
 * AudioRecorder on every call, and get delegates to provide.
 */
package com.amazon.alexa;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioRecorderFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<StorageManager> sinkFactoryProvider;
    private final Provider<EventChannel> messageBusProvider;
    private final Provider<LevelCalculator> levelCalculatorProvider;

    public AudioRecorderFactory(
            Provider<Context> contextParam,
            Provider<StorageManager> sinkFactoryParam,
            Provider<EventChannel> messageBusParam,
            Provider<LevelCalculator> levelCalculatorParam) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails later in provide.
        assert contextParam != null;
        contextProvider = contextParam;
        assert sinkFactoryParam != null;
        sinkFactoryProvider = sinkFactoryParam;
        assert messageBusParam != null;
        messageBusProvider = messageBusParam;
        assert levelCalculatorParam != null;
        levelCalculatorProvider = levelCalculatorParam;
    }

    public static Factory<AudioRecorder> create(
            Provider<Context> contextParam,
            Provider<StorageManager> sinkFactoryParam,
            Provider<EventChannel> messageBusParam,
            Provider<LevelCalculator> levelCalculatorParam) {
        return new AudioRecorderFactory(
                contextParam,
                sinkFactoryParam,
                messageBusParam,
                levelCalculatorParam);
    }

    /**
     * Nothing is cached here: two calls yield two recorders, each creating its own recording
     * executor.
     */
    public AudioRecorder provide() {
        return new AudioRecorder(
                contextProvider.get(),
                sinkFactoryProvider.get(),
                messageBusProvider.get(),
                levelCalculatorProvider.get());
    }

    @Override
    public Object get() {
        return provide();
    }
}
