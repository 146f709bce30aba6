/*
 * Concrete speak payload, with a Gson TypeAdapter that writes "url", "token" and "format" members
 * and reads them back by name in any order. Construction is passed unchanged to SpeakPayloadBase.
 * Reading uses the same pattern as the other payload adapters: JSON nulls and unknown names are
 * ignored, and a repeated name keeps its last value.
 */
package com.amazon.alexa;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class SpeakPayloadValue extends SpeakPayloadBase {

  SpeakPayloadValue(Uri url, PlaybackToken token, AudioFormat2 format) {
    super(url, token, format);
  }

  public static final class SpeakPayloadTypeAdapter extends TypeAdapter<SpeakPayload> {
    private final TypeAdapter<Uri> urlAdapter;
    private final TypeAdapter<PlaybackToken> tokenAdapter;
    private final TypeAdapter<AudioFormat2> formatAdapter;
    /**
     * Starting values for each read. They are never reassigned, so members absent from the JSON
     * reach the constructor as null.
     */
    private Uri url = null;
    private PlaybackToken token = null;
    private AudioFormat2 format = null;

    public SpeakPayloadTypeAdapter(Gson gson) {
      // Each delegate adapter comes from the Gson instance once and is reused across calls.
      this.urlAdapter = gson.getAdapter(Uri.class);
      this.tokenAdapter = gson.getAdapter(PlaybackToken.class);
      this.formatAdapter = gson.getAdapter(AudioFormat2.class);
    }

    @Override
    public void write(JsonWriter out, SpeakPayload value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      out.name("url");
      urlAdapter.write(out, value.getUrl());
      out.name("token");
      tokenAdapter.write(out, value.getToken());
      out.name("format");
      formatAdapter.write(out, value.getFormat());
      out.endObject();
    }

    @Override
    public SpeakPayload read(JsonReader in) throws IOException {
      // This local JsonToken shadows the field named token, so the field is reached as this.token
      // below.
      JsonToken token = in.peek();
      if (token == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      Uri urlVar = this.url;
      PlaybackToken tokenVar = this.token;
      AudioFormat2 formatVar = this.format;
      while (in.hasNext()) {
        String name = in.nextName();
        // A JSON null is consumed and skipped, leaving the member's starting value in place.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (name) {
          case "url": {
            urlVar = this.urlAdapter.read(in);
            continue;
          }
          case "token": {
            tokenVar = this.tokenAdapter.read(in);
            continue;
          }
          case "format": {
            formatVar = this.formatAdapter.read(in);
            continue;
          }
          default: {
            // skipValue consumes the whole value of an unknown member, nested structures included.
            in.skipValue();
            continue;
          }
        }
      }
      in.endObject();
      // Whatever nulls remain after the loop are passed on unchanged to the constructor.
      return new SpeakPayloadValue(urlVar, tokenVar, formatVar);
    }
  }
}
