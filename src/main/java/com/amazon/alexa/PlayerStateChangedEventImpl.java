/*
 * Carries one AlexaState as the event's player state; playerState() returns it unchanged, and null
 * is not rejected.
 */
package com.amazon.alexa;

import com.amazon.alexa.api.AlexaState;

final class PlayerStateChangedEventImpl extends PlayerStateChangedEvent {
    private final AlexaState playerState;

    PlayerStateChangedEventImpl(AlexaState playerState) { this.playerState = playerState; }

    @Override
    public AlexaState playerState() { return playerState; }
}
