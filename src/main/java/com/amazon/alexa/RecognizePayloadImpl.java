/*
 * Concrete RecognizePayload and its Gson TypeAdapter, which maps the payload to a JSON object with
 * profile and format fields. Both fields are read and written through adapters fetched once from
 * the Gson handed to the constructor. On read, missing or null fields stay null and unknown keys
 * are skipped. On write, both names are always emitted, profile first.
 */
package com.amazon.alexa;

import com.amazon.alexa.api.AudioProfile;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class RecognizePayloadImpl extends RecognizePayloadValue {
    RecognizePayloadImpl(AudioProfile audioProfile, RecognizePayload.AudioFormat audioFormat) {
        super(audioProfile, audioFormat);
    }

    public static final class RecognizePayloadTypeAdapter extends TypeAdapter<RecognizePayload> {
        private final TypeAdapter<RecognizePayload.AudioFormat> formatAdapter;
        private final TypeAdapter<AudioProfile> profileAdapter;

        @Override
        public RecognizePayload read(JsonReader jsonReader) throws IOException {
            return readPayload(jsonReader);
        }

        @Override
        public void write(JsonWriter jsonWriter, RecognizePayload payload) throws IOException {
            writePayload(jsonWriter, payload);
        }

        /**
         * Read defaults for absent fields; both are null and are only copied into locals, never
         * updated.
         */
        private RecognizePayload.AudioFormat format = null;
        private AudioProfile profile = null;

        public RecognizePayloadTypeAdapter(Gson gson) {
            this.profileAdapter = gson.getAdapter(AudioProfile.class);
            this.formatAdapter = gson.getAdapter(RecognizePayload.AudioFormat.class);
        }

        public RecognizePayload readPayload(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // beginObject throws if the next token is neither null nor an object, so a string or
            // array payload fails at this point.
            jsonReader.beginObject();
            AudioProfile audioProfile = this.profile;
            RecognizePayload.AudioFormat audioFormat = this.format;
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else {
                    // Hash and then equals select 0 for profile and 1 for format; the 65535 marker
                    // falls through to skipValue.
                    char fieldIndex = 65535;
                    int hashCode = nextName.hashCode();
                    if (hashCode != -1268779017) {
                        if (hashCode == -309425751 && nextName.equals("profile")) {
                            fieldIndex = 0;
                        }
                    } else if (nextName.equals("format")) {
                        fieldIndex = 1;
                    }
                    if (fieldIndex == 0) {
                        // A null value is consumed without setting anything, so {"format":null}
                        // alone produces a payload whose profile and format are both null.
                        audioProfile = this.profileAdapter.read(jsonReader);
                    } else if (fieldIndex != 1) {
                        jsonReader.skipValue();
                    } else {
                        audioFormat = this.formatAdapter.read(jsonReader);
                    }
                }
            }
            jsonReader.endObject();
            return new RecognizePayloadImpl(audioProfile, audioFormat);
        }

        public void writePayload(JsonWriter jsonWriter, RecognizePayload recognizePayload) throws IOException {
            // A null payload becomes JSON null, and the null check in readPayload maps it back, so
            // null survives a round trip.
            if (recognizePayload == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("profile");
            this.profileAdapter.write(jsonWriter, recognizePayload.getProfile());
            jsonWriter.name("format");
            this.formatAdapter.write(jsonWriter, recognizePayload.getFormat());
            jsonWriter.endObject();
        }
    }
}
