package com.amazon.alexa;

/**
 * Posted when the user mutes or unmutes the microphone.
 */
public final class MuteEvent {
    private final boolean muted;

    private MuteEvent(boolean muted) {
        this.muted = muted;
    }

    public static MuteEvent create(boolean muted) {
        return new MuteEvent(muted);
    }

    public boolean isMuted() {
        return this.muted;
    }
}
