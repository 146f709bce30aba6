package com.amazon.alexa.audioplayer.payload;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads and writes an AudioPlayer payload as one JSON object, each field by the adapter Gson has for its type
 * (tokens as bare strings, nested payloads by their own adapters). A JSON null reads as a null payload, a key that
 * is absent or null as null (0 for a number); unknown keys are ignored.
 */
abstract class JsonPayloadAdapter<T> extends TypeAdapter<T> {
    private final Gson gson;

    JsonPayloadAdapter(Gson gson) {
        this.gson = gson;
    }

    abstract T fromJson(JsonObject object);

    abstract void toJson(T value, JsonObject object);

    <V> V get(JsonObject object, String key, Class<V> type) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : gson.fromJson(element, type);
    }

    long getLong(JsonObject object, String key) {
        Long value = get(object, key, Long.class);
        return value == null ? 0 : value;
    }

    void put(JsonObject object, String key, Object value) {
        object.add(key, gson.toJsonTree(value));
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return fromJson(gson.getAdapter(JsonObject.class).read(in));
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        JsonObject object = new JsonObject();
        toJson(value, object);
        gson.getAdapter(JsonObject.class).write(out, object);
    }
}
