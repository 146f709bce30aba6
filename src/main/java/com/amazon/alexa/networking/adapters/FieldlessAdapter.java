package com.amazon.alexa.networking.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Json type adapter of a value that has no fields: written as an empty object; any value read
 * (its content skipped) gives the one value.
 */
public final class FieldlessAdapter<T> extends TypeAdapter<T> {
    private final T value;

    private FieldlessAdapter(T value) {
        this.value = value;
    }

    public static <T> TypeAdapter<T> of(T value) {
        return new FieldlessAdapter<>(value);
    }

    @Override
    public void write(JsonWriter out, T ignored) throws IOException {
        out.beginObject();
        out.endObject();
    }

    @Override
    public T read(JsonReader in) throws IOException {
        in.skipValue();
        return value;
    }
}
