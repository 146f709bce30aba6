/*
 * Immutable AudioPlaybackChangedEvent holding one playback state, fixed at construction and
 * returned unchanged by state().
 */
package com.amazon.alexa;

import com.amazon.alexa.api.AlexaPlaybackState;

final class AutoValue_AudioPlaybackChangedEvent extends AudioPlaybackChangedEvent {
    private final AlexaPlaybackState state;

    AutoValue_AudioPlaybackChangedEvent(AlexaPlaybackState state) { this.state = state; }

    @Override
    public AlexaPlaybackState state() { return state; }
}
