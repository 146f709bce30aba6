/*
 * Abstract payload for a playback position. create returns the concrete AutoValue_PlaybackEvent,
 * and typeAdapter builds an anonymous JsonPayloadAdapter that reads and writes it as the keys
 * "token" and "offsetInMilliseconds".
 */
package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.PlaybackToken;
import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;

/**
 * Payload of the AudioPlayer events that tell where a stream is: its token and the offset in milliseconds.
 */
public abstract class PlaybackEvent implements MessagePayload {

    public abstract PlaybackToken getToken();

    public abstract long getOffset();

    /**
     * The single way to build one in code; fromJson also goes through it, so JSON and code produce
     * the same concrete type.
     */
    public static PlaybackEvent create(PlaybackToken token, long offset) {
        return new AutoValue_PlaybackEvent(token, offset);
    }

    public static TypeAdapter<PlaybackEvent> typeAdapter(Gson gson) {
        return new JsonPayloadAdapter<PlaybackEvent>(gson) {
            @Override
            PlaybackEvent fromJson(JsonObject object) {
                // A missing or null offset becomes 0 through getLong, and a missing token becomes
                // null.
                return create(get(object, "token", PlaybackToken.class), getLong(object, "offsetInMilliseconds"));
            }

            @Override
            void toJson(PlaybackEvent value, JsonObject object) {
                put(object, "token", value.getToken());
                // These key names must equal the ones read in fromJson, or a written event won't
                // read back.
                put(object, "offsetInMilliseconds", value.getOffset());
            }
        };
    }
}
