/*
 * Immutable AudioFocusPolicy that keeps the stream and duration it was created with.
 */
package com.amazon.alexa;

final class AudioFocusPolicyImpl extends AudioFocusPolicy {
    private final AudioStream stream;
    private final FocusDuration duration;

    AudioFocusPolicyImpl(AudioStream stream, FocusDuration duration) {
        // Both arguments are required. A null one throws NullPointerException naming it, so the
        // getters never return null.
        if (stream == null) {
            throw new NullPointerException("Null stream");
        }
        this.stream = stream;
        if (duration == null) {
            throw new NullPointerException("Null duration");
        }
        this.duration = duration;
    }

    @Override
    public AudioStream getStream() {
        return stream;
    }

    @Override
    public FocusDuration getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "AudioFocusPolicy{stream=" + stream + ", duration=" + duration + "}";
    }
}
