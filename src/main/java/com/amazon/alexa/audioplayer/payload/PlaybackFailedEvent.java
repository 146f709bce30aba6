package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.PlaybackState;
import com.amazon.alexa.PlaybackToken;
import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Message payload sent when a stream fails to play. Instances come from builder(), and Gson reads
 * and writes them through createTypeAdapter.
 */
public abstract class PlaybackFailedEvent implements MessagePayload {

    /**
     * Returns the current token of the stream that failed to play.
     */
    public abstract PlaybackToken getToken();

    /**
     * Returns the state of the current playback.
     */
    public abstract PlaybackState getPlaybackState();

    /**
     * Returns the cause of the failed state.
     */
    public abstract Error getError();

    /**
     * Describes the error that caused the playback to stop.
     */
    public abstract static class Error {

        /**
         * Returns the failure error type.
         */
        public abstract ErrorType getType();

        /**
         * Returns the failure error message.
         */
        public abstract String getMessage();

        /**
         * Both arguments are passed straight to the value class; this method checks neither of
         * them.
         */
        public static Error create(ErrorType type, String message) {
            return new AutoValue_PlaybackFailedEvent_Error(type, message);
        }

        /**
         * Gson uses this adapter to read and write an Error, either on its own or nested in the
         * event.
         */
        public static TypeAdapter<Error> createTypeAdapter(Gson gson) {
            return new AutoValue_PlaybackFailedEvent_Error.ErrorImplTypeAdapter(gson);
        }

    }

    /**
     * Describes the type of error encountered during playback.
     */
    public enum ErrorType {
        /**
         * Describes an abnormal but uncategorizable state.
         */
        MEDIA_ERROR_UNKNOWN,

        /**
         * The request was invalid.
         */
        MEDIA_ERROR_INVALID_REQUEST,

        /**
         * The service was unavailable.
         */
        MEDIA_ERROR_SERVICE_UNAVAILABLE,

        /**
         * The server encountered an internal error.
         */
        MEDIA_ERROR_INTERNAL_SERVER_ERROR,

        /**
         * The device encountered an internal error.
         */
        MEDIA_ERROR_INTERNAL_DEVICE_ERROR,
    }

    /**
     * Returns a new builder on every call. Any field left unset is passed to build() as null.
     */
    public static Builder builder() {
        return new PlaybackFailedEventPayload.Builder();
    }

    public abstract static class Builder {
        /**
         * Set the current token of the stream that failed to play.
         *
         * @param token
         */
        public abstract Builder setToken(PlaybackToken token);

        /**
         * Set the playback state at the time of the failure.
         *
         * @param playbackState
         */
        public abstract Builder setPlaybackState(PlaybackState playbackState);

        /**
         * Set the cause of the failed state.
         *
         * @param error
         */
        public abstract Builder setError(Error error);

        /**
         * Builds from whatever has been set. Setters may be called in any order and repeated; the
         * last value set wins.
         */
        public abstract PlaybackFailedEvent build();
    }

    public static TypeAdapter<PlaybackFailedEvent> createTypeAdapter(Gson gson) {
        return new AutoValue_PlaybackFailedEvent.PlaybackFailedEventTypeAdapter(gson);
    }

}
