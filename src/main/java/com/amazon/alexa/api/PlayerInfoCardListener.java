/*
 * Callback that receives a player info card with its token and sequence number, and is told when a
 * card is removed by token.
 */
package com.amazon.alexa.api;

public interface PlayerInfoCardListener {
  void onPlayerInfoCard(AudioPlaybackState playbackState, String token, long sequenceNumber);

  void onPlayerInfoCardRemoved(String token);
}
