/*
 * Concrete set-mute payload plus the Gson adapter that writes it as {"mute": true} or {"mute":
 * false} and reads it back. Reading keeps the last non-null "mute" value, skips other keys, and
 * yields false when the field is missing or null.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class SetMutePayloadImpl extends AbstractSetMutePayload {
    SetMutePayloadImpl(boolean mute) {
        super(mute);
    }

    public static final class SetMutePayloadTypeAdapter extends TypeAdapter<SetMutePayload> {
        private final TypeAdapter<Boolean> muteAdapter;
        /**
         * Default for reads; false, set only in the constructor.
         */
        private boolean mute;

        public SetMutePayloadTypeAdapter(Gson gson) {
            this.mute = false;
            this.muteAdapter = gson.getAdapter(Boolean.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, SetMutePayload setMutePayload) throws IOException {
            // A null payload is written as JSON null, which read turns back into null.
            if (setMutePayload == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("mute");
            this.muteAdapter.write(jsonWriter, setMutePayload.getMute());
            jsonWriter.endObject();
        }

        @Override
        public SetMutePayload read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Starting from the default means {} yields a payload with mute false.
            boolean mute = this.mute;
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                // An explicit null is consumed and ignored, leaving the current value, false
                // unless set earlier in the object.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else {
                    int fieldIndex = -1;
                    // The hash picks a candidate and equals confirms it; any other name leaves
                    // fieldIndex -1.
                    switch (nextName.hashCode()) {
                        case 3363353:
                            if (nextName.equals("mute")) {
                                fieldIndex = 0;
                            }
                            break;
                    }
                    switch (fieldIndex) {
                        case 0:
                            // A later "mute" key overwrites an earlier one; an exception from the
                            // Boolean adapter ends the read with no payload.
                            mute = this.muteAdapter.read(jsonReader).booleanValue();
                            break;
                        default:
                            // Unknown values of any shape are consumed, so extra fields in the
                            // object are tolerated.
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            jsonReader.endObject();
            return new SetMutePayloadImpl(mute);
        }
    }
}
