/*
 * The concrete type PlaybackEvent.create returns; token and offset go to its superclass unchanged.
 */
package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.PlaybackToken;

final class AutoValue_PlaybackEvent extends PlaybackEventPayload {

    AutoValue_PlaybackEvent(PlaybackToken token, long offset) {
        super(token, offset);
    }
}
