package com.amazon.alexa;

/**
 * Posted on the event bus to ask the service to skip to the next item whatever the playback state; the service acts only for a signed-in user.
 */
public final class SuspendAudioEvent {
}
