/*
 * Concrete stutter-finished event holding a token, an offset and a stutter duration, together with
 * the JSON adapter that maps them to "token", "offsetInMilliseconds" and
 * "stutterDurationInMilliseconds".
 */
package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.PlaybackToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

final class AutoValue_PlaybackStutterFinishedEvent extends PlaybackStutterFinishedEventPayload {

    static final class PlaybackStutterFinishedEventTypeAdapter extends JsonPayloadAdapter<PlaybackStutterFinishedEvent> {
        PlaybackStutterFinishedEventTypeAdapter(Gson gson) { super(gson); }

        @Override
        PlaybackStutterFinishedEvent fromJson(JsonObject object) {
            // Both longs are read with getLong, so an absent or null key reads as 0. A missing
            // stutterDurationInMilliseconds therefore can't be told apart from a zero-length
            // stutter.
            return new AutoValue_PlaybackStutterFinishedEvent(get(object, "token", PlaybackToken.class),
                    getLong(object, "offsetInMilliseconds"), getLong(object, "stutterDurationInMilliseconds"));
        }

        @Override
        void toJson(PlaybackStutterFinishedEvent value, JsonObject object) {
            put(object, "token", value.getToken());
            // Key names here must match those read in fromJson, or a written event won't read back
            // the same.
            put(object, "offsetInMilliseconds", value.getOffset());
            put(object, "stutterDurationInMilliseconds", value.getStutterDuration());
        }
    }

    /**
     * The two longs share a type, so swapping offset and stutterDuration here or in fromJson would
     * compile and silently exchange them.
     */
    AutoValue_PlaybackStutterFinishedEvent(PlaybackToken token, long offset, long stutterDuration) {
        super(token, offset, stutterDuration);
    }
}
