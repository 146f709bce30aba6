/*
 * Concrete value for UserSpeechVolumeChangedEvent holding one float, plus a Gson adapter that
 * writes it as, and reads it back from, a single-field JSON object.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class UserSpeechVolumeChangedEventImpl extends AutoValue_UserSpeechVolumeChangedEvent {
    UserSpeechVolumeChangedEventImpl(float scaledVolume) {
        super(scaledVolume);
    }

    /**
     * Reads and writes {"scaledVolume": 0.5}; other keys are skipped.
     */
    static final class GsonTypeAdapter extends TypeAdapter<UserSpeechVolumeChangedEvent> {
        GsonTypeAdapter(Gson gson) {
        }

        @Override
        public void write(JsonWriter out, UserSpeechVolumeChangedEvent event) throws IOException {
            out.beginObject();
            out.name("scaledVolume").value(event.scaledVolume());
            out.endObject();
        }

        @Override
        public UserSpeechVolumeChangedEvent read(JsonReader in) throws IOException {
            // A JSON object without scaledVolume leaves this at 0f instead of failing the read.
            float scaledVolume = 0f;
            in.beginObject();
            while (in.hasNext()) {
                if ("scaledVolume".equals(in.nextName())) {
                    // The double is narrowed to float, so precision beyond a float is lost; 0.1
                    // becomes the nearest float value.
                    scaledVolume = (float) in.nextDouble();
                } else {
                    // Skipping unknown keys lets newer senders add fields without breaking this
                    // reader.
                    in.skipValue();
                }
            }
            in.endObject();
            return new UserSpeechVolumeChangedEventImpl(scaledVolume);
        }
    }
}
