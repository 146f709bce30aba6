/*
 * Event that describes a requested playback state for an audio item at a position in milliseconds.
 * of passes its three arguments in order to the implementation, and position() reports that
 * millisecond value.
 */
package com.amazon.alexa;

import com.amazon.alexa.api.AudioPlaybackState;
import com.amazon.alexa.audioplayer.payload.AudioItemIdentifier;

public abstract class PlaybackRequestEvent {
  public static PlaybackRequestEvent of(AudioPlaybackState directive, AudioItemIdentifier payload, long positionInMilliseconds) {
    return new PlaybackRequestEventImpl(directive, payload, positionInMilliseconds);
  }
  public abstract AudioPlaybackState directive();
  public abstract AudioItemIdentifier payload();
  public abstract long position();
}
