/*
 * Concrete set-volume payload plus the Gson adapter that writes it as {"volume": n} and rebuilds
 * it from JSON. Reading scans every key, takes the last non-null "volume", skips anything else,
 * and uses 0 when no usable volume is present.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class SetVolumePayloadImpl extends AbstractSetVolumePayload {
    SetVolumePayloadImpl(long volume) {
        super(volume);
    }

    public static final class SetVolumePayloadTypeAdapter extends TypeAdapter<SetVolumePayload> {
        /**
         * Taken once from the Gson instance, so numbers go through Gson's own Long handling both
         * ways.
         */
        private final TypeAdapter<Long> longAdapter;
        /**
         * Default for reads; 0 from the constructor and not written elsewhere.
         */
        private long volume;

        public SetVolumePayloadTypeAdapter(Gson gson) {
            this.volume = 0;
            this.longAdapter = gson.getAdapter(Long.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, SetVolumePayload setVolumePayload) throws IOException {
            // Null in, JSON null out; read mirrors this by returning null for JSON null.
            if (setVolumePayload == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("volume");
            this.longAdapter.write(jsonWriter, setVolumePayload.getVolume());
            jsonWriter.endObject();
        }

        @Override
        public SetVolumePayload read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Starting from the default, {"other": 1} yields volume 0, with "other" skipped.
            long volume = this.volume;
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                // {"volume": null} is consumed here and leaves volume at 0.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else {
                    int fieldIndex = -1;
                    // Hash switch plus equals check: only the exact key "volume" selects index 0,
                    // every other key is skipped.
                    switch (nextName.hashCode()) {
                        case -810883302:
                            if (nextName.equals("volume")) {
                                fieldIndex = 0;
                            }
                            break;
                    }
                    switch (fieldIndex) {
                        case 0:
                            // A later duplicate key wins; if the Long adapter throws, the
                            // exception leaves read and no payload is built.
                            volume = this.longAdapter.read(jsonReader).longValue();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            jsonReader.endObject();
            return new SetVolumePayloadImpl(volume);
        }
    }
}
