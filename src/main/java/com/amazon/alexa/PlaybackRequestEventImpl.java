/*
 * Holder for a playback request: the AudioPlaybackState it asks for, the audio item and a
 * position, each returned unchanged by its accessor.
 */
package com.amazon.alexa;

import com.amazon.alexa.api.AudioPlaybackState;
import com.amazon.alexa.audioplayer.payload.AudioItemIdentifier;

final class PlaybackRequestEventImpl extends PlaybackRequestEvent {
    /**
     * Stores all three as given, with no null checks.
     */
    PlaybackRequestEventImpl(AudioPlaybackState directive, AudioItemIdentifier payload, long position) {
        this.directive = directive;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public AudioPlaybackState directive() { return directive; }

    @Override
    public AudioItemIdentifier payload() { return payload; }

    @Override
    public long position() { return position; }

    private final AudioPlaybackState directive;
    private final AudioItemIdentifier payload;
    private final long position;
}
