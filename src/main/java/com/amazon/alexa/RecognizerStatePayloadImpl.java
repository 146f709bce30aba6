/*
 * Concrete recognizer state plus the Gson adapter that writes it as {"wakeword": ...} through
 * Gson's adapter for the enum and reads it back. Reading keeps the last non-null "wakeword" value
 * and skips every other key.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class RecognizerStatePayloadImpl extends AbstractRecognizerStatePayload {
    public static final class RecognizerStatePayloadTypeAdapter extends TypeAdapter<RecognizerStatePayload> {
        private final TypeAdapter<Wakeword> wakewordAdapter;
        /**
         * Default for reads is null; unlike the number and flag adapters, this default makes the
         * final constructor call throw.
         */
        private Wakeword wakeword;

        public RecognizerStatePayloadTypeAdapter(Gson gson) {
            this.wakeword = null;
            this.wakewordAdapter = gson.getAdapter(Wakeword.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, RecognizerStatePayload recognizerStatePayload) throws IOException {
            if (recognizerStatePayload == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("wakeword");
            this.wakewordAdapter.write(jsonWriter, recognizerStatePayload.getWakeword());
            jsonWriter.endObject();
        }

        @Override
        public RecognizerStatePayload read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // If "wakeword" is missing or given as null, the local stays null and the constructor
            // at the end throws NullPointerException "Null wakeword", so this field is required in
            // practice.
            Wakeword wakeword = this.wakeword;
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else {
                    int fieldIndex = -1;
                    // Hash then equals dispatch as in the other payload adapters; any other key
                    // falls through to skipValue.
                    switch (nextName.hashCode()) {
                        case 289793710:
                            if (nextName.equals("wakeword")) {
                                fieldIndex = 0;
                            }
                            break;
                    }
                    switch (fieldIndex) {
                        case 0:
                            wakeword = this.wakewordAdapter.read(jsonReader);
                            break;
                        default:
                            // skipValue consumes a value of any shape, including nested objects
                            // and arrays, so extra fields do not break parsing.
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            jsonReader.endObject();
            return new RecognizerStatePayloadImpl(wakeword);
        }
    }

    RecognizerStatePayloadImpl(Wakeword wakeword) {
        super(wakeword);
    }
}
