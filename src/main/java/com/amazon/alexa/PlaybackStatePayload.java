package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateSource;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of the component state for the playback state of SpeechSynthesizer
 */
public abstract class PlaybackStatePayload implements ComponentStateSource {
    /**
     * @param token representation of the playback.
     * @param offsetInMilliseconds of the playback being synthesized.
     * @param playerActivity representing playback's state.
     * @return the payload
     */
    public static PlaybackStatePayload create(PlaybackToken token,
                                              long offsetInMilliseconds,
                                              SpeechSynthesizerStateTracker.PlaybackState playerActivity) {
        // Always builds a PlaybackStatePayloadImpl. The state argument is exposed by
        // getPlayerActivity and serialized under the playerActivity key.
        return new PlaybackStatePayloadImpl(token, offsetInMilliseconds, playerActivity);
    }

    /**
     * The current playback token
     *
     * @return the playback token
     */
    public abstract PlaybackToken getToken();

    /**
     * The current speech queued player's offset position in milliseconds
     *
     * @return the offset in milliseconds
     */
    public abstract long getOffsetInMilliseconds();

    /**
     * The current player activity
     *
     * @return the current activity
     */
    public abstract SpeechSynthesizerStateTracker.PlaybackState getPlayerActivity();

    /**
     * Gson hook. When reading, absent fields become a null token, offset 0 and a null activity.
     */
    public static TypeAdapter<PlaybackStatePayload> typeAdapter(Gson gson) {
        return new PlaybackStatePayloadImpl.PlaybackStatePayloadTypeAdapter(gson);
    }
}
