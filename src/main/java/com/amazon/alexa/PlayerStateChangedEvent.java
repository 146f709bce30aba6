/*
 * Event that carries one AlexaState; the index delivers it to NotificationHelper as a sticky
 * subscription.
 */
package com.amazon.alexa;

import com.amazon.alexa.api.AlexaState;

public abstract class PlayerStateChangedEvent {

    public static PlayerStateChangedEvent of(AlexaState playerState) {
        return new PlayerStateChangedEventImpl(playerState);
    }

    public abstract AlexaState playerState();

}
