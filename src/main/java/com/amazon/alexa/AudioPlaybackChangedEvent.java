/*
 * Event that carries one AlexaPlaybackState: of creates it and state() returns it.
 */
package com.amazon.alexa;

import com.amazon.alexa.api.AlexaPlaybackState;

public abstract class AudioPlaybackChangedEvent {

    public static AudioPlaybackChangedEvent of(AlexaPlaybackState state) {
        return new AutoValue_AudioPlaybackChangedEvent(state);
    }

    public abstract AlexaPlaybackState state();
}
