/*
 * Rejects a null url, token or format at construction, so the getters never return null and equals
 * can call methods on its own fields without checks.
 */
package com.amazon.alexa;

import android.net.Uri;

import java.util.Objects;

/**
 * Holds the Speak payload's url, token and format. Equality and hash use all three; equals accepts
 * any SpeakPayload implementation.
 */
abstract class SpeakPayloadBase extends SpeakPayload {
  private final Uri url;
  private final PlaybackToken token;
  private final AudioFormat2 format;

  SpeakPayloadBase(Uri url, PlaybackToken token, AudioFormat2 format) {
    // Checks run in argument order, so when several arguments are null the exception names the
    // first, for example url.
    if (url == null) {
      throw new NullPointerException("Null url");
    }
    this.url = url;
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    this.token = token;
    if (format == null) {
      throw new NullPointerException("Null format");
    }
    this.format = format;
  }

  @Override
  public Uri getUrl() {
    return url;
  }

  @Override
  public PlaybackToken getToken() {
    return token;
  }

  @Override
  public AudioFormat2 getFormat() {
    return format;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's getters, so a different SpeakPayload subclass with equal
    // values is equal; if one of its getters returns null, this side's equals call yields false.
    if (o instanceof SpeakPayload) {
      SpeakPayload that = (SpeakPayload) o;
      return this.url.equals(that.getUrl())
          && this.token.equals(that.getToken())
          && this.format.equals(that.getFormat());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Objects.hash over the same three fields keeps equal payloads hashing alike.
    return Objects.hash(url, token, format);
  }

  @Override
  public String toString() {
    return "SpeakPayload{"
        + "url=" + url + ", "
        + "token=" + token + ", "
        + "format=" + format
        + "}";
  }
}
