/*
 * Concrete ExpectSpeechPayload plus its Gson TypeAdapter, which turns a JSON object with a
 * timeoutInMilliseconds field into an instance and back. read and write simply delegate to
 * readPayload and writePayload. The numeric value goes through the Long adapter taken from the
 * Gson passed to the constructor. Reading starts from the adapter's default of 0, so a missing
 * field yields a zero timeout.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class ExpectSpeechPayloadImpl extends ExpectSpeechPayloadValue {
    ExpectSpeechPayloadImpl(long timeoutInMilliseconds) {
        super(timeoutInMilliseconds);
    }

    public static final class ExpectSpeechPayloadTypeAdapter extends TypeAdapter<ExpectSpeechPayload> {

        @Override
        public ExpectSpeechPayload read(JsonReader jsonReader) throws IOException {
            return readPayload(jsonReader);
        }

        @Override
        public void write(JsonWriter jsonWriter, ExpectSpeechPayload payload) throws IOException {
            writePayload(jsonWriter, payload);
        }

        private final TypeAdapter<Long> longAdapter;
        /**
         * Default used when the JSON object lacks the field or holds null for it; nothing in the
         * adapter ever changes it.
         */
        private long timeoutInMilliseconds = 0;

        public ExpectSpeechPayloadTypeAdapter(Gson gson) {
            this.longAdapter = gson.getAdapter(Long.class);
        }

        public ExpectSpeechPayload readPayload(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            long timeout = this.timeoutInMilliseconds;
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else {
                    // 65535 marks "no match"; only the exact name timeoutInMilliseconds, checked
                    // by hash first and then by equals, sets it to 0.
                    char fieldIndex = 65535;
                    if (nextName.hashCode() == -1846384744 && nextName.equals("timeoutInMilliseconds")) {
                        fieldIndex = 0;
                    }
                    if (fieldIndex != 0) {
                        // Unknown keys are skipped rather than rejected, so
                        // {"timeoutInMilliseconds":8000,"extra":1} reads as a payload with a
                        // timeout of 8000.
                        jsonReader.skipValue();
                    } else {
                        timeout = this.longAdapter.read(jsonReader).longValue();
                    }
                }
            }
            jsonReader.endObject();
            return new ExpectSpeechPayloadImpl(timeout);
        }

        public void writePayload(JsonWriter jsonWriter, ExpectSpeechPayload payload) throws IOException {
            // A null payload is written as JSON null, which readPayload's null check turns back
            // into null.
            if (payload == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("timeoutInMilliseconds");
            this.longAdapter.write(jsonWriter, Long.valueOf(payload.getTimeoutInMilliseconds()));
            jsonWriter.endObject();
        }
    }
}
