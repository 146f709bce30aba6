/*
 * Concrete Setting built on SettingValue, plus the Gson TypeAdapter that maps it to a JSON object
 * with "key" and "value" strings. readSetting and writeSetting hold the logic, and read and write
 * merely forward to them. Both strings pass through Gson's String adapter.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class SettingImpl extends SettingValue {

    SettingImpl(String key, String value) {
        super(key, value);
    }

    public static final class SettingTypeAdapter extends TypeAdapter<Setting> {

        /**
         * Never assigned, so these act as null defaults for keys missing from the input.
         */
        private String key = null;
        private String value = null;
        private final TypeAdapter<String> keyAdapter;
        private final TypeAdapter<String> valueAdapter;

        public SettingTypeAdapter(Gson gson) {
            this.keyAdapter = gson.getAdapter(String.class);
            this.valueAdapter = gson.getAdapter(String.class);
        }
        
        public Setting readSetting(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            reader.beginObject();

            String key = this.key;
            String value = this.value;

            while (reader.hasNext()) {
                String _name = reader.nextName();

                // A null value is consumed and skipped, so {"key":"locale","value":null} reads as
                // key "locale" with a null value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "key": {
                        key = keyAdapter.read(reader);
                        break;
                    }
                    case "value": {
                        value = valueAdapter.read(reader);
                        break;
                    }
                    default: {
                        // An unrecognized name has its whole value skipped.
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();

            // Nothing is validated; an empty object {} yields a Setting with a null key and a null
            // value.
            return new SettingImpl(key, value);
        }

        public void writeSetting(JsonWriter writer, Setting setting) throws IOException {
            // A null setting becomes JSON null, which is the same value that readSetting maps back
            // to null.
            if (setting == null) {
                writer.nullValue();
                return;
            }

            writer.beginObject();

            writer.name("key");
            // The key is always written before the value.
            keyAdapter.write(writer, setting.getKey());

            writer.name("value");
            valueAdapter.write(writer, setting.getValue());

            writer.endObject();
        }

        @Override
        public Setting read(JsonReader reader) throws IOException {
            return readSetting(reader);
        }

        @Override
        public void write(JsonWriter writer, Setting object) throws IOException {
            writeSetting(writer, object);
        }

    }
}
