/*
 * Value class behind PlaybackStatePayload: the constructor rejects a null token or activity, so
 * equals, hashCode and toString use them without checks.
 */
package com.amazon.alexa;

import java.util.Objects;

/**
 * Holds the SpeechState payload's token, offset and player activity. Equality and hash use all
 * three; equals accepts any PlaybackStatePayload implementation.
 */
abstract class PlaybackStatePayloadValue extends PlaybackStatePayload {
  private final PlaybackToken token;
  private final long offsetInMilliseconds;
  private final SpeechSynthesizerStateTracker.PlaybackState playerActivity;

  PlaybackStatePayloadValue(PlaybackToken token, long offsetInMilliseconds,
                            SpeechSynthesizerStateTracker.PlaybackState playerActivity) {
    // Any offset is accepted, negative included; only the two references are checked.
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    this.token = token;
    this.offsetInMilliseconds = offsetInMilliseconds;
    if (playerActivity == null) {
      throw new NullPointerException("Null playerActivity");
    }
    this.playerActivity = playerActivity;
  }

  @Override
  public PlaybackToken getToken() {
    return token;
  }

  @Override
  public long getOffsetInMilliseconds() {
    return offsetInMilliseconds;
  }

  @Override
  public SpeechSynthesizerStateTracker.PlaybackState getPlayerActivity() {
    return playerActivity;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's getters, so a different PlaybackStatePayload
    // implementation with the same three values counts as equal.
    if (o instanceof PlaybackStatePayload) {
      PlaybackStatePayload that = (PlaybackStatePayload) o;
      return this.token.equals(that.getToken())
          && this.offsetInMilliseconds == that.getOffsetInMilliseconds()
          && this.playerActivity.equals(that.getPlayerActivity());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Objects.hash boxes the long and mixes the three in field order:
    // 31*(31*(31+token.hashCode())+Long.hashCode(offset))+activity.hashCode().
    return Objects.hash(token, offsetInMilliseconds, playerActivity);
  }

  @Override
  public String toString() {
    return "PlaybackStatePayload{"
        + "token=" + token + ", "
        + "offsetInMilliseconds=" + offsetInMilliseconds + ", "
        + "playerActivity=" + playerActivity
        + "}";
  }
}
