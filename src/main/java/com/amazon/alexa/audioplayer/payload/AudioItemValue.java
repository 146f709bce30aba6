package com.amazon.alexa.audioplayer.payload;

/**
 * The two parts of an audio item as read; either may be null when the JSON lacks it.
 */
abstract class AudioItemValue extends AudioItem {

    private final AudioItemIdentifier audioItemIdentifier;

    private final Stream stream;

    @Override
    public AudioItemIdentifier getAudioItemIdentifier() { return audioItemIdentifier; }

    @Override
    public Stream getStream() { return stream; }

    AudioItemValue(AudioItemIdentifier audioItemIdentifier, Stream stream) {
        this.audioItemIdentifier = audioItemIdentifier;
        this.stream = stream;
    }
}
