/*
 * Concrete volume state payload plus the Gson adapter that writes {"volume": n, "muted": b} and
 * reads the two fields back in either order. Missing, null or unknown fields never fail a read:
 * volume falls back to 0, muted to false, and other keys are skipped.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class VolumeStatePayloadImpl extends AbstractVolumeStatePayload {

    public static final class VolumeStatePayloadTypeAdapter extends TypeAdapter<VolumeStatePayload> {
        private final TypeAdapter<Boolean> booleanAdapter;
        private final TypeAdapter<Long> longAdapter;
        private boolean muted;
        /**
         * Read defaults from the constructor, volume 0 and muted false; read only copies them.
         */
        private long volume;

        public VolumeStatePayloadTypeAdapter(Gson gson) {
            this.volume = 0;
            this.muted = false;
            this.longAdapter = gson.getAdapter(Long.class);
            this.booleanAdapter = gson.getAdapter(Boolean.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, VolumeStatePayload volumeStatePayload) throws IOException {
            // A null payload is written as JSON null, which read maps back to null.
            if (volumeStatePayload == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Volume is always written before muted; read does not depend on that order.
            jsonWriter.name("volume");
            this.longAdapter.write(jsonWriter, volumeStatePayload.getVolume());
            jsonWriter.name("muted");
            this.booleanAdapter.write(jsonWriter, volumeStatePayload.getMuted());
            jsonWriter.endObject();
        }

        @Override
        public VolumeStatePayload read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Locals start at the defaults, so {} yields volume 0 and muted false.
            long volume = this.volume;
            boolean muted = this.muted;
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                // Explicit nulls are consumed and leave the current value, so {"muted": null}
                // keeps muted false.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else {
                    int fieldIndex = -1;
                    // The hash narrows the name and equals confirms it; only "volume" and "muted"
                    // get an index, everything else falls to skipValue.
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
                            // A later duplicate key wins; a value the Long adapter cannot read
                            // throws out of read and no payload is built.
                            volume = this.longAdapter.read(jsonReader).longValue();
                            break;
                        case 1:
                            muted = this.booleanAdapter.read(jsonReader).booleanValue();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            jsonReader.endObject();
            // Both values are always present here, defaulted where the input lacked them.
            return new VolumeStatePayloadImpl(volume, muted);
        }
    }

    VolumeStatePayloadImpl(long volume, boolean muted) {
        super(volume, muted);
    }
}
