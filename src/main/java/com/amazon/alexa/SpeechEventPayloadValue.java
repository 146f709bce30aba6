/*
 * Immutable value holding a required playback token, with equality, hashing and a text form
 * derived from that token.
 */
package com.amazon.alexa;

abstract class SpeechEventPayloadValue extends SpeechEventPayload {
  private final PlaybackToken token;

  SpeechEventPayloadValue(PlaybackToken token) {
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    this.token = token;
  }

  @Override
  public PlaybackToken getToken() {
    return token;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SpeechEventPayload with an equal token counts as equal, regardless of subclass.
    if (o instanceof SpeechEventPayload) {
      SpeechEventPayload that = (SpeechEventPayload) o;
      return (this.token.equals(that.getToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // With one field, the hash is 1000003 XOR the token's hash.
    h ^= token.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SpeechEventPayload{"
        + "token=" + token
        + "}";
  }

}
