package com.amazon.alexa.api;

/**
 * Callback for observing {@link AlexaPlaybackState} changes.
 */
public interface AudioPlaybackListener {
  /**
   * Called through AlexaServicesConnection.post when registered via AudioPlaybackCalls.
   */
  void onPlaybackChanged(AlexaPlaybackState playbackState);
}
