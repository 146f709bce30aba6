package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.PlaybackToken;
import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Payload for AudioPlayer.PlaybackStutterFinished
 */
public abstract class PlaybackStutterFinishedEvent implements MessagePayload {

    /**
     * Gets the {@link PlaybackToken} of the stream whose playback stuttered.
     *
     * @return token
     */
    public abstract PlaybackToken getToken();

    /**
     * Gets the offset in milliseconds of the track.
     *
     * @return offset
     */
    public abstract long getOffset();

    /**
     * Gets the duration of the stutter in milliseconds.
     *
     * @return stutterDuration
     */
    public abstract long getStutterDuration();

    /**
     * Offset and stutterDuration are milliseconds. No range check happens here, so zero or
     * negative values are passed on as given.
     */
    public static PlaybackStutterFinishedEvent create(PlaybackToken token, long offset, long stutterDuration) {
        return new AutoValue_PlaybackStutterFinishedEvent(token, offset, stutterDuration);
    }

    public static TypeAdapter<PlaybackStutterFinishedEvent>
            createTypeAdapter(Gson gson) {
        return new AutoValue_PlaybackStutterFinishedEvent.PlaybackStutterFinishedEventTypeAdapter(gson);
    }
}
