package com.amazon.alexa;

/**
 * What a progress report reads when it runs: the player's current progress.
 */
public interface PlaybackProgressSource {
    PlaybackProgress getPlaybackProgress();
}
