/*
 * Gson adapter that writes an alert token as its string value and reads it back through
 * AlertToken.of.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.AlertToken;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * An alert token is a plain JSON string.
 */
public class AlertTokenAdapter extends TypeAdapter<AlertToken> {
    @Override
    public void write(JsonWriter out, AlertToken token) throws IOException {
        out.value(token.getValue());
    }

    @Override
    public AlertToken read(JsonReader in) throws IOException {
        // A JSON null makes nextString throw IllegalStateException, while a JSON number is read as
        // its text.
        return AlertToken.of(in.nextString());
    }
}
