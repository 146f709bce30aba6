/*
 * Concrete speech event payload, with a Gson TypeAdapter that writes it as {"token": ...} and
 * reads that shape back. The reader ignores unknown members and JSON nulls. If no token is found,
 * the superclass constructor's null check throws NullPointerException.
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class TokenSpeechEventPayload extends SpeechEventPayloadValue {

  TokenSpeechEventPayload(PlaybackToken token) {
    super(token);
  }

  public static final class TokenSpeechEventPayloadTypeAdapter
      extends TypeAdapter<SpeechEventPayload> {
    private final TypeAdapter<PlaybackToken> tokenAdapter;
    /**
     * Starting value for each read. It is never reassigned, so a missing "token" member reaches
     * the constructor as null.
     */
    private PlaybackToken token = null;

    public TokenSpeechEventPayloadTypeAdapter(Gson gson) {
      this.tokenAdapter = gson.getAdapter(PlaybackToken.class);
    }

    @Override
    public void write(JsonWriter out, SpeechEventPayload value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      out.name("token");
      tokenAdapter.write(out, value.getToken());
      out.endObject();
    }

    @Override
    public SpeechEventPayload read(JsonReader in) throws IOException {
      // This local JsonToken shadows the field named token, which is therefore read as this.token.
      JsonToken token = in.peek();
      if (token == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      PlaybackToken tokenVar = this.token;
      while (in.hasNext()) {
        String name = in.nextName();
        // {"token":null} is skipped here, so it ends in the same NullPointerException as a missing
        // token.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (name) {
          case "token": {
            // A repeated "token" member overwrites the earlier one, so the last one wins.
            tokenVar = this.tokenAdapter.read(in);
            continue;
          }
          default: {
            // Unknown members are consumed whole and ignored.
            in.skipValue();
            continue;
          }
        }
      }
      in.endObject();
      return new TokenSpeechEventPayload(tokenVar);
    }
  }
}
