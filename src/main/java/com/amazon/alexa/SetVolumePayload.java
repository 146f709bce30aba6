/*
 * Abstract message payload carrying one target volume; typeAdapter supplies the Gson adapter that
 * reads and writes it as JSON.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class SetVolumePayload implements MessagePayload {
    public abstract long getVolume();

    public static TypeAdapter<SetVolumePayload> typeAdapter(Gson gson) {
        return new SetVolumePayloadImpl.SetVolumePayloadTypeAdapter(gson);
    }
}
