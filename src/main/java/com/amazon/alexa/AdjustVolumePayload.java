/*
 * Abstract message payload carrying one volume; its typeAdapter hands Gson the adapter that writes
 * and reads it as a JSON object.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class AdjustVolumePayload implements MessagePayload {
    public abstract long getVolume();

    public static TypeAdapter<AdjustVolumePayload> typeAdapter(Gson gson) {
        return new AdjustVolumePayloadImpl.AdjustVolumePayloadTypeAdapter(gson);
    }
}
