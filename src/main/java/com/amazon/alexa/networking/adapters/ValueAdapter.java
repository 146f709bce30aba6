/*
 * Reads and writes a PlaybackToken as a bare JSON string holding its value, not as an object.
 */
package com.amazon.alexa.networking.adapters;

import com.amazon.alexa.PlaybackToken;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Json type adapter for parsing and formatting <code>PlaybackToken</code> objects as strings.
 */
public class ValueAdapter extends TypeAdapter<PlaybackToken> {

  /**
   * JsonReader.nextString also accepts a number, so a JSON 42 yields a token with value "42"; an
   * object or array here throws IllegalStateException.
   */
  public PlaybackToken readValue(JsonReader in) throws IOException {
    return PlaybackToken.create(in.nextString());
  }

  public void writeValue(JsonWriter out, PlaybackToken value) throws IOException {
    out.value(value.getValue());
  }

  @Override
  public PlaybackToken read(JsonReader jsonReader) throws IOException {
    return readValue(jsonReader);
  }

  @Override
  public void write(JsonWriter jsonWriter, PlaybackToken value) throws IOException {
    writeValue(jsonWriter, value);
  }
}
