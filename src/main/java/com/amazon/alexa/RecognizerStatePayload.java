/*
 * Abstract recognizer state whose one property is a wakeword, with ALEXA the sole enum constant;
 * createDefault builds that value and typeAdapter gives Gson the JSON adapter.
 */
package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateSource;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class RecognizerStatePayload implements ComponentStateSource {

    public enum Wakeword {
        ALEXA
    }

    public abstract Wakeword getWakeword();

    public static TypeAdapter<RecognizerStatePayload> typeAdapter(Gson gson) {
        return new RecognizerStatePayloadImpl.RecognizerStatePayloadTypeAdapter(gson);
    }

    public static RecognizerStatePayload createDefault() {
        return new RecognizerStatePayloadImpl(Wakeword.ALEXA);
    }
}
