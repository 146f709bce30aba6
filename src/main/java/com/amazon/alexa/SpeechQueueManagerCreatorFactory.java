/*
 * Dagger Factory that builds a fresh SpeechQueueManagerCreator on every get, taking a
 * StorageManager from the provider at that moment.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeechQueueManagerCreatorFactory implements Factory<SpeechQueueManagerCreator> {
    private final Provider<StorageManager> audioStoreProvider;

    /**
     * Because this is true, the constructor's null check never throws, and a null provider shows
     * up only when newInstance calls get on it.
     */
    private static final boolean assertionsOff = true;

    public SpeechQueueManagerCreatorFactory(Provider<StorageManager> audioStoreProvider) {
        if (!assertionsOff && audioStoreProvider == null) {
            throw new AssertionError();
        }
        this.audioStoreProvider = audioStoreProvider;
    }

    @Override
    public SpeechQueueManagerCreator get() {
        return newInstance();
    }

    public static Factory<SpeechQueueManagerCreator> create(Provider<StorageManager> audioStoreProvider) {
        return new SpeechQueueManagerCreatorFactory(audioStoreProvider);
    }

    public SpeechQueueManagerCreator newInstance() {
        return new SpeechQueueManagerCreator(this.audioStoreProvider.get());
    }
}
