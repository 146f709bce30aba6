/*
 * Gson adapter and concrete value type for an audio item, which pairs an item identifier with a
 * stream. The adapter reads a JSON object with the keys audioItemId and stream, passing each value
 * to the adapter Gson supplies for that type, and it writes the same two keys back.
 */
package com.amazon.alexa.audioplayer.payload;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AudioItem
        extends AudioItemValue {

    AutoValue_AudioItem(
            AudioItemIdentifier audioItemIdentifier,
            Stream stream) {
        super(audioItemIdentifier, stream);
    }

    public static final class AudioItemTypeAdapter
            extends TypeAdapter<AudioItem> {
        private final TypeAdapter<AudioItemIdentifier> identifierAdapter;
        private final TypeAdapter<Stream> streamAdapter;
        /**
         * These fields are never reassigned, so they stay null and act as the starting value for
         * every read. A key that is missing or set to JSON null leaves that component null.
         */
        private AudioItemIdentifier audioItemIdentifier = null;
        private Stream stream = null;

        public AudioItemTypeAdapter(
                Gson gson) {
            this.identifierAdapter = gson.getAdapter(AudioItemIdentifier.class);
            this.streamAdapter = gson.getAdapter(Stream.class);
        }

        @Override
        public AudioItem read(JsonReader jsonReader)
                throws IOException {
            // A top-level JSON null is consumed and yields a null item instead of an object.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            AudioItemIdentifier audioItemIdentifier = this.audioItemIdentifier;
            Stream stream = this.stream;

            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed without touching the locals, so "audioItemId": null
                // keeps the default. Unknown keys are skipped, and when a key repeats, its last
                // value wins.
                if (jsonReader.peek() != JsonToken.NULL) {
                    switch (_name) {
                        case "audioItemId": {
                            audioItemIdentifier = this.identifierAdapter.read(jsonReader);
                            break;
                        }
                        case "stream": {
                            stream = this.streamAdapter.read(jsonReader);
                            break;
                        }
                        default:
                            jsonReader.skipValue();
                    }
                } else {
                    jsonReader.nextNull();
                }
            }
            jsonReader.endObject();
            return new AutoValue_AudioItem(
                    audioItemIdentifier,
                    stream);
        }

        @Override
        public void write(JsonWriter jsonWriter, AudioItem object)
                throws IOException {
            // A null item is written as JSON null, which read turns back into a null item.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Both keys are written for every non-null item, in this order. Their names match the
            // ones read above, so written output can be read back.
            jsonWriter.name("audioItemId");
            this.identifierAdapter.write(jsonWriter, object.getAudioItemIdentifier());
            jsonWriter.name("stream");
            this.streamAdapter.write(jsonWriter, object.getStream());
            jsonWriter.endObject();
        }

    }
}
