package com.amazon.alexa.api;

/**
 * Playback state carried by a player info card.
 */
public enum AudioPlaybackState {
  PLAYING,
  PAUSED,
  DONE
}
