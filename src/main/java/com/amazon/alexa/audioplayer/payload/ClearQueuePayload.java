package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Payload of the AudioPlayer.ClearQueue directive: which streams to drop from the queue.
 */
public abstract class ClearQueuePayload implements MessagePayload {

    public enum ClearBehavior {
        /**
         * Drops the queued streams and leaves the one playing.
         */
        CLEAR_ENQUEUED,

        /**
         * Drops the queued streams and stops the one playing.
         */
        CLEAR_ALL
    }

    public abstract ClearBehavior getClearBehavior();

    public static TypeAdapter<ClearQueuePayload> typeAdapter(Gson gson) {
        return new ClearQueuePayloadImpl.ClearQueuePayloadTypeAdapter(gson);
    }
}
