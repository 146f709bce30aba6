package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateSource;

/**
 * The AudioPlayer's playback state: the token of the stream it holds, the offset reached in milliseconds and what
 * the player is doing. Sent as the AudioPlayer.PlaybackState context and in PlaybackFailed; Gson writes the fields
 * under their own names.
 */
public final class PlaybackState implements ComponentStateSource {

    public PlaybackState(PlaybackToken token, long offsetInMilliseconds, PlayerState playerActivity) {
        this.token = token;
        this.offsetInMilliseconds = offsetInMilliseconds;
        this.playerActivity = playerActivity;
    }

    private final PlaybackToken token;

    private final long offsetInMilliseconds;

    private final PlayerState playerActivity;
}
