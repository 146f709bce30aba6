/*
 * Adapts AndroidSystemModule's audio-manager provider to a Dagger factory.
 */
package com.amazon.alexa;

import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The graph's AudioManager, from AndroidSystemModule.
 */
public final class AudioManagerFactory {
    public static Factory<AudioManager> create(AndroidSystemModule module) {
        // Each get calls the module again; a null result throws a NullPointerException with this
        // message.
        return () -> Preconditions.checkNotNull(module.provideAudioManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
