package com.amazon.alexa;

/**
 * Posted on the event bus to ask the service to pause the audio playback if it can be stopped; the service acts only for a signed-in user.
 */
public final class PauseAudioEvent {
}
