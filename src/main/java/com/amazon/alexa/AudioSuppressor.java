package com.amazon.alexa;

/**
 * Makes Alexa's audio playback give way for a while, when a client asks for all audio to be
 * suppressed (the service's temporarilySuppressAllAudio): the playback pauses, and the user
 * resumes it later.
 */
public class AudioSuppressor {
    private final EventChannel eventBus;

    AudioSuppressor(EventChannel eventBus) {
        this.eventBus = eventBus;
    }

    public void suppressTemporarily() {
        eventBus.dispatch(new PauseAudioEvent());
    }
}
