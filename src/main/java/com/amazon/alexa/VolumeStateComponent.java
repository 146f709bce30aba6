/*
 * Abstract component state holding a volume and a mute flag, created through a builder that
 * requires both properties before build succeeds, and converted to JSON by the adapter from
 * typeAdapter.
 */
package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateSource;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class VolumeStateComponent implements ComponentStateSource {
    public abstract boolean getMuted();

    public abstract long getVolume();

    public static TypeAdapter<VolumeStateComponent> typeAdapter(Gson gson) {
        return new VolumeStateComponentImpl.VolumeStateComponentTypeAdapter(gson);
    }

    /**
     * Each call returns a new builder with both properties unset; build throws
     * IllegalStateException unless both setters were called.
     */
    public static VolumeStateComponentBuilder builder() {
        return new AbstractVolumeStateComponent.VolumeStateComponentBuilderImpl();
    }

    public static abstract class VolumeStateComponentBuilder {
        public abstract VolumeStateComponent build();

        public abstract VolumeStateComponentBuilder setMuted(boolean muted);

        public abstract VolumeStateComponentBuilder setVolume(long volume);
    }
}
