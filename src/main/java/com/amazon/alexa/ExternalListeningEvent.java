package com.amazon.alexa;

/**
 * Posted when a client starts listening from audio it streams itself (the service's
 * startExternalListening): the client's id for that audio and the descriptor it reads from.
 */
public final class ExternalListeningEvent {
    public static ExternalListeningEvent create(String audioItemId, DescriptorWrapper source) {
        return new ExternalListeningEvent(audioItemId, source);
    }

    private final String audioItemId;
    private final DescriptorWrapper source;

    private ExternalListeningEvent(String audioItemId, DescriptorWrapper source) {
        this.audioItemId = audioItemId;
        this.source = source;
    }
}
