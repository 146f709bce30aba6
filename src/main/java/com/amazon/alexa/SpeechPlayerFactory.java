/*
 * Dagger factory that builds a new SpeechPlayer on each get(), reading its StorageManager from the
 * provider at that moment; nothing is cached here, so each call yields a separate player.
 */
package com.amazon.alexa;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeechPlayerFactory implements Factory<SpeechPlayer> {
    private final Provider<StorageManager> storageProvider;

    public SpeechPlayerFactory(Provider<StorageManager> storageProvider) {
        this.storageProvider = storageProvider;
    }

    public static Factory<SpeechPlayer> create(Provider<StorageManager> storageProvider) {
        return new SpeechPlayerFactory(storageProvider);
    }

    @Override
    public SpeechPlayer get() {
        return new SpeechPlayer(storageProvider.get());
    }
}
