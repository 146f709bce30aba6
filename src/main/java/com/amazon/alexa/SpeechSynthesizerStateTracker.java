/*
 * Tracks the current speech playback as a token, an offset in milliseconds and a PLAYING or
 * FINISHED state, driven by speech listener callbacks, and reports it as the SpeechSynthesizer
 * speech-state component state. A start sets PLAYING with offset 0. A finish, pause or error
 * records the request's token, captures the last offset and sets FINISHED. getComponentState
 * refreshes the offset from the player only while playing. All callbacks and the state read are
 * synchronized on the tracker, so they share these fields under one lock.
 */
package com.amazon.alexa;

import android.util.Log;

import com.amazon.alexa.componentstate.ComponentId;
import com.amazon.alexa.componentstate.ComponentState;
import com.amazon.alexa.componentstate.ComponentStateProvider2;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.Namespace;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SpeechSynthesizerStateTracker
    implements SpeechEventListener, ComponentStateProvider2 {

  private static final String TAG = "mq";
  private final SpeechPlayer source;

  public enum PlaybackState {
    PLAYING,
    FINISHED
  }

  private PlaybackToken token;
  private long offsetInMillis;
  private PlaybackState state;

  @Inject
  SpeechSynthesizerStateTracker(SpeechPlayer source) {
    this.source = source;
    // Before any callback, the state is an empty token, offset 0 and FINISHED.
    reset();
  }

  private void updateOffset() {
    if (state == PlaybackState.PLAYING) {
      // The player's -1 is reported as 0. For example, -1 gives 0 and 1500 stays 1500.
      long offset = source.getOffsetInMilliseconds();
      offsetInMillis = offset == -1L ? 0 : offset;
    }
  }

  private void reset() {
    token = PlaybackToken.create("");
    offsetInMillis = 0L;
    state = PlaybackState.FINISHED;
  }

  private void finishWith(UriRequest request) {
    // The offset is refreshed before the state becomes FINISHED, because updateOffset reads the
    // player only while PLAYING. If the tracker was already FINISHED, the previous offset is kept.
    token = request.getSource();
    updateOffset();
    state = PlaybackState.FINISHED;
  }

  @Override
  public synchronized void onSpeechStarted(UriRequest request) {
    Log.d(TAG, "onSpeechStarted");
    token = request.getSource();
    // The offset starts at 0 rather than being read from the player, since this playback has just
    // begun.
    offsetInMillis = 0L;
    state = PlaybackState.PLAYING;
  }

  @Override
  public synchronized void onSpeechError(UriRequest request, Exception e) {
    Log.d(TAG, "onError");

    finishWith(request);
  }

  @Override
  public synchronized ComponentState getComponentState() {
    // While PLAYING, the reported offset is the player's live position. Once FINISHED, it stays at
    // the value captured when playback ended.
    updateOffset();
    PlaybackStatePayload payload =
        PlaybackStatePayload.create(token, offsetInMillis, state);
    return ComponentState.create(
        ComponentId.create(
            AvsApiConstants.SpeechSynthesizer.NAMESPACE,
            AvsApiConstants.SpeechSynthesizer.ComponentStates.SpeechState.NAME),
        payload);
  }

  @Override
  public synchronized void onSpeechPaused(UriRequest request) {
    Log.d(TAG, "onSpeechStopped");
    // A pause is recorded exactly like a finish, because the tracker has no paused state.
    finishWith(request);
  }

  /**
   * Returns a constant, so no lock is needed.
   */
  @Override
  public Namespace getNamespace() {
    return AvsApiConstants.SpeechSynthesizer.NAMESPACE;
  }

  @Override
  public synchronized void onSpeechFinished(UriRequest request) {
    Log.d(TAG, "onSpeechFinished");

    finishWith(request);
  }
}
