/*
 * Abstract message payload carrying one mute flag; typeAdapter supplies the Gson adapter that
 * reads and writes it as JSON.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class SetMutePayload implements MessagePayload {
    public abstract boolean getMute();

    public static TypeAdapter<SetMutePayload> typeAdapter(Gson gson) {
        return new SetMutePayloadImpl.SetMutePayloadTypeAdapter(gson);
    }
}
