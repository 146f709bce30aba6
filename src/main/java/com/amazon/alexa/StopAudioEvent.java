package com.amazon.alexa;

/**
 * Posted on the event bus to ask the service to stop the audio playback; the service acts only for a signed-in user.
 */
public final class StopAudioEvent {
}
