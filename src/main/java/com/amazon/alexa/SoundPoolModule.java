/*
 * Builds the SoundPool the effects play through, tagged as assistance sonification for both usage
 * and content type.
 */
package com.amazon.alexa;

import android.media.AudioAttributes;
import android.media.SoundPool;

import javax.inject.Singleton;

/**
 * Provides the SoundPool the sound effects play through.
 */
public class SoundPoolModule {
    /**
     * At most two effects sound at once; a further play makes SoundPool stop one of the playing
     * streams.
     */
    private static final int MAX_STREAMS = 2;

    @Singleton
    SoundPool provideSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        return new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
    }
}
