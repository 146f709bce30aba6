/*
 * Concrete failed-playback event paired with its JSON adapter. The adapter reads and writes the
 * token, the playback state and the error, each through JsonPayloadAdapter's get and put, so every
 * field uses the adapter the given Gson has for its type.
 */
package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.PlaybackState;
import com.amazon.alexa.PlaybackToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

final class AutoValue_PlaybackFailedEvent extends PlaybackFailedEventPayload {

    AutoValue_PlaybackFailedEvent(PlaybackToken token, PlaybackState playbackState, Error error) {
        super(token, playbackState, error);
    }

    static final class PlaybackFailedEventTypeAdapter extends JsonPayloadAdapter<PlaybackFailedEvent> {
        PlaybackFailedEventTypeAdapter(Gson gson) { super(gson); }

        @Override
        void toJson(PlaybackFailedEvent value, JsonObject object) {
            put(object, "token", value.getToken());
            // The state is keyed "currentPlaybackState" in JSON although the getter is
            // getPlaybackState. fromJson reads the same key, so both directions must change
            // together.
            put(object, "currentPlaybackState", value.getPlaybackState());
            put(object, "error", value.getError());
        }

        @Override
        PlaybackFailedEvent fromJson(JsonObject object) {
            // Arguments follow the constructor order: token, state, error. Any of the three keys
            // that is absent or null gives a null argument.
            return new AutoValue_PlaybackFailedEvent(get(object, "token", PlaybackToken.class),
                    get(object, "currentPlaybackState", PlaybackState.class), get(object, "error", Error.class));
        }
    }
}
