package com.amazon.alexa.componentstate;

/**
 * The payload of a component state (volume, playback, recognizer, speech, alerts).
 */
public interface ComponentStateSource {
}
