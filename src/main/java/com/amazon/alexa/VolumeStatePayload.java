/*
 * Abstract message payload with a volume and a mute flag, the same two properties as
 * VolumeStateComponent; builder returns the builder class from AbstractVolumeStatePayload and
 * typeAdapter the Gson adapter from VolumeStatePayloadImpl.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class VolumeStatePayload implements MessagePayload {
    public abstract boolean getMuted();

    public abstract long getVolume();

    public static TypeAdapter<VolumeStatePayload> typeAdapter(Gson gson) {
        return new VolumeStatePayloadImpl.VolumeStatePayloadTypeAdapter(gson);
    }

    public static VolumeStatePayloadBuilder builder() {
        return new AbstractVolumeStatePayload.VolumeStatePayloadBuilderImpl();
    }

    public static abstract class VolumeStatePayloadBuilder {
        public abstract VolumeStatePayload build();

        public abstract VolumeStatePayloadBuilder setMuted(boolean muted);

        public abstract VolumeStatePayloadBuilder setVolume(long volume);
    }
}
