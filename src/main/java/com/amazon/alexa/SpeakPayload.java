/*
 * Abstract payload carrying an audio URL, a playback token and an audio format. Its Gson
 * serialization is delegated to SpeakPayloadValue's adapter.
 */
package com.amazon.alexa;

import android.net.Uri;

import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class SpeakPayload implements MessagePayload {

  public static TypeAdapter<SpeakPayload> typeAdapter(Gson gson) {
    return new SpeakPayloadValue.SpeakPayloadTypeAdapter(gson);
  }

  /**
   * AUDIO_MPEG is the only format constant.
   */
  public enum AudioFormat2 {
    AUDIO_MPEG
  }

  public abstract Uri getUrl();

  public abstract PlaybackToken getToken();

  public abstract AudioFormat2 getFormat();

}
