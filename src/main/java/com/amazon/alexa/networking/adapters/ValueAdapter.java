package com.amazon.alexa.networking.adapters;

import com.amazon.alexa.Response2;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Json type adapter for parsing and formatting <code>Response2</code> objects as strings.
 */
public class ValueAdapter extends TypeAdapter<Response2> {

  public Response2 readValue(JsonReader in) throws IOException {
    // A Response2 travels as a bare JSON string, not an object. A JSON null makes nextString throw
    // IllegalStateException.
    return Response2.create(in.nextString());
  }

  public void writeValue(JsonWriter out, Response2 value) throws IOException {
    // Writes the raw value as a string, the same form readValue accepts.
    out.value(value.getValue());
  }

  @Override
  public Response2 read(JsonReader jsonReader) throws IOException {
    return readValue(jsonReader);
  }

  @Override
  public void write(JsonWriter jsonWriter, Response2 value) throws IOException {
    writeValue(jsonWriter, value);
  }
}
