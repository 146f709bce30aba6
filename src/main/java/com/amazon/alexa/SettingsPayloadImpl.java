/*
 * Concrete SettingsPayload and its Gson TypeAdapter, which maps the payload to a JSON object whose
 * single key "settings" holds an array of Setting objects. The list goes through the adapter Gson
 * returns for List<Setting>, which handles each element with the Setting adapter Gson resolves.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class SettingsPayloadImpl extends SettingsPayloadBase {

    SettingsPayloadImpl(List<Setting> settings) {
        super(settings);
    }

    public static final class SettingsPayloadTypeAdapter extends TypeAdapter<SettingsPayload> {

        private List<Setting> settings = null;
        private final TypeAdapter<List<Setting>> settingsAdapter;

        @SuppressWarnings("unchecked")
        public SettingsPayloadTypeAdapter(Gson gson) {
            // getParameterized builds the List<Setting> type at run time; the cast is unchecked,
            // hence the suppression.
            this.settingsAdapter = gson.getAdapter(
                    (TypeToken<List<Setting>>) TypeToken.getParameterized(List.class, Setting.class));
        }
        
        public SettingsPayload readPayload(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            reader.beginObject();

            // Starts from the never-assigned null default. A missing or null "settings" key
            // therefore leaves this null, and the constructor then throws
            // NullPointerException("Null settings").
            List<Setting> settings = this.settings;
            
            while (reader.hasNext()) {
                String _name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    continue;
                }

                switch (_name) {
                    case "settings": {
                        settings = settingsAdapter.read(reader);
                        break;
                    }
                    default: {
                        // Any other key is skipped together with its value.
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();

            return new SettingsPayloadImpl(settings);
        }

        public void writePayload(JsonWriter writer, SettingsPayload payload) throws IOException {
            // A null payload writes JSON null, the same value readPayload maps back to null.
            if (payload == null) {
                writer.nullValue();
                return;
            }

            writer.beginObject();

            writer.name("settings");

            settingsAdapter.write(writer, payload.getSettings());

            writer.endObject();
        }

        @Override
        public SettingsPayload read(JsonReader reader) throws IOException {
            return readPayload(reader);
        }

        @Override
        public void write(JsonWriter writer, SettingsPayload object) throws IOException {
            writePayload(writer, object);
        }

    }
}
