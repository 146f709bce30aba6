package com.amazon.alexa;

/**
 * Posted on the event bus to ask the service to start the audio playback when none is on; the service acts only for a signed-in user.
 */
public final class ResumeAudioEvent {
}
