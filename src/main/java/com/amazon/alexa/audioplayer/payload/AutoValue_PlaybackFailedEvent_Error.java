/*
 * Concrete PlaybackFailedEvent.Error, with an adapter that maps it to a JSON object holding "type"
 * and "message".
 */
package com.amazon.alexa.audioplayer.payload;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

final class AutoValue_PlaybackFailedEvent_Error extends AutoValue_Error {

    AutoValue_PlaybackFailedEvent_Error(PlaybackFailedEvent.ErrorType type, String message) {
        super(type, message);
    }

    static final class ErrorImplTypeAdapter extends JsonPayloadAdapter<PlaybackFailedEvent.Error> {
        ErrorImplTypeAdapter(Gson gson) { super(gson); }

        @Override
        PlaybackFailedEvent.Error fromJson(JsonObject object) {
            // Reads type and message independently; an absent or null key leaves that argument
            // null.
            return new AutoValue_PlaybackFailedEvent_Error(get(object, "type", PlaybackFailedEvent.ErrorType.class),
                    get(object, "message", String.class));
        }

        @Override
        void toJson(PlaybackFailedEvent.Error value, JsonObject object) {
            // put goes through toJsonTree, so a null type or message is written as a JSON null
            // rather than left out.
            put(object, "type", value.getType());
            put(object, "message", value.getMessage());
        }
    }
}
