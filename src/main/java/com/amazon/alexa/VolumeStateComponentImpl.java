/*
 * Concrete volume state component plus the Gson adapter that writes {"volume": n, "muted": b} in
 * that order and reads both fields back in any order. Reading starts from 0 and false, takes the
 * last non-null value for each known key and skips unknown keys, so unlike the builder the adapter
 * never rejects a missing property.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class VolumeStateComponentImpl extends AbstractVolumeStateComponent {

    public static final class VolumeStateComponentTypeAdapter extends TypeAdapter<VolumeStateComponent> {
        private final TypeAdapter<Boolean> booleanAdapter;
        private final TypeAdapter<Long> longAdapter;
        /**
         * Read defaults, set once in the constructor: muted false, volume 0.
         */
        private boolean muted;
        private long volume;

        public VolumeStateComponentTypeAdapter(Gson gson) {
            this.volume = 0;
            this.muted = false;
            this.longAdapter = gson.getAdapter(Long.class);
            this.booleanAdapter = gson.getAdapter(Boolean.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, VolumeStateComponent volumeStateComponent) throws IOException {
            if (volumeStateComponent == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("volume");
            // Volume goes through the Long adapter and muted through the Boolean adapter; the
            // primitive getter results are boxed for these calls.
            this.longAdapter.write(jsonWriter, volumeStateComponent.getVolume());
            jsonWriter.name("muted");
            this.booleanAdapter.write(jsonWriter, volumeStateComponent.getMuted());
            jsonWriter.endObject();
        }

        @Override
        public VolumeStateComponent read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Locals start at the defaults and read never writes the fields, so each result does
            // not depend on earlier reads.
            long volume = this.volume;
            boolean muted = this.muted;
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                // An explicit null for any key is consumed and ignored, so {"volume": null,
                // "muted": true} gives volume 0 and muted true.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else {
                    int fieldIndex = -1;
                    // Two candidate keys: "volume" goes to index 0 and "muted" to 1; the equals
                    // checks reject any other name that shares a hash. For {"muted": true,
                    // "extra": [1, 2]} the result is volume 0, muted true, with the array skipped.
                    switch (nextName.hashCode()) {
                        case -810883302:
                            if (nextName.equals("volume")) {
                                fieldIndex = 0;
                            }
                            break;
                        case 104264043:
                            if (nextName.equals("muted")) {
                                fieldIndex = 1;
                            }
                            break;
                    }
                    switch (fieldIndex) {
                        case 0:
                            // A repeated key overwrites, so {"volume": 3, "volume": 7} yields 7;
                            // an exception from either adapter leaves read with no component
                            // built.
                            volume = this.longAdapter.read(jsonReader).longValue();
                            break;
                        case 1:
                            muted = this.booleanAdapter.read(jsonReader).booleanValue();
                            break;
                        default:
                            // skipValue consumes the whole value, nested objects and arrays
                            // included, so unknown fields do not break parsing.
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            jsonReader.endObject();
            return new VolumeStateComponentImpl(volume, muted);
        }
    }

    VolumeStateComponentImpl(long volume, boolean muted) {
        super(volume, muted);
    }
}
