package com.amazon.alexa.api;

/**
 * What the current audio playback allows: nothing, stop, or stop plus previous/next.
 */
public enum AlexaPlaybackState {
  NONE,
  STOPPABLE,
  STOPPABLE_AND_NAVIGABLE
}
