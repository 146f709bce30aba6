/*
 * Abstract payload for speech events, carrying one playback token. Both fromToken and typeAdapter
 * produce the TokenSpeechEventPayload implementation.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class SpeechEventPayload implements MessagePayload {

  public static SpeechEventPayload fromToken(PlaybackToken token) {
    // A null token is rejected with NullPointerException by SpeechEventPayloadValue's constructor.
    return new TokenSpeechEventPayload(token);
  }

  public static TypeAdapter<SpeechEventPayload> typeAdapter(Gson gson) {
    return new TokenSpeechEventPayload.TokenSpeechEventPayloadTypeAdapter(gson);
  }

  public abstract PlaybackToken getToken();

}
