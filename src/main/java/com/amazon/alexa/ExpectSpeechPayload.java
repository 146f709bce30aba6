package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class ExpectSpeechPayload implements MessagePayload {

    /**
     * The time given to the user to begin speaking.
     *
     * @return The time given (in ms).
     */
    public abstract long getTimeoutInMilliseconds();

    /**
     * Gson hook. Deserialized instances are always ExpectSpeechPayloadImpl.
     */
    public static TypeAdapter<ExpectSpeechPayload> typeAdapter(Gson gson) {
        return new ExpectSpeechPayloadImpl.ExpectSpeechPayloadTypeAdapter(gson);
    }
}
