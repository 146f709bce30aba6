/*
 * Keeps one process-wide media session in a static field and publishes its playback state. The
 * service and handleMediaButton create the session lazily, so setPlaying, setPaused, deactivate
 * and setCallback do nothing until createSession has run once. activate and setPaused publish a
 * paused state, setPlaying a playing state, and deactivate a stopped state with no actions. Each
 * state offers only the transport actions that fit it, and the session dispatches media button
 * events to the callback set through setCallback.
 */
package com.rentenia.dash.lib.media;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public final class MediaSessionController {

    /**
     * Both skip actions are offered in the playing and the paused state.
     */
    private static final long skipActions = PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
    /**
     * While playing, pause is offered and play is not. pausedActions is the mirror image, so a
     * controller shows the one toggle that fits.
     */
    private static final long playingActions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_STOP;
    private static final long pausedActions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_STOP;
    /**
     * Speed 1.0 is reported with an unknown position, so controllers show no progress.
     */
    private static final float playbackSpeed = 1.0f;
    /**
     * Static, so every caller shares the same session regardless of which Context created it.
     */
    private static MediaSessionCompat session;
    public static final MediaSessionController INSTANCE = new MediaSessionController();

    private MediaSessionController() {
    }

    public void createSession(Context context) {
        // Later calls keep the first session, including the Context it was built with.
        if (session == null) {
            session = new MediaSessionCompat(context, "MediaPlaybackSession", null, null);
            session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                    | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            session.setActive(true);
        }
    }

    public void activate() {
        if (session != null) {
            session.setActive(true);
        }
        // This runs even when no session exists, in which case setPaused is a no-op too.
        setPaused();
    }

    public void deactivate() {
        if (session != null) {
            session.setActive(false);
            // No actions are set on the stopped state, so controllers are offered no buttons after
            // deactivation.
            session.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, playbackSpeed)
                    .build());
        }
    }

    // Lazily creates the session so media button intents can be dispatched to it
    public void handleMediaButton(Context context, final Intent intent) {
        createSession(context);
        // This goes after createSession so the intent never reaches a null session.
        MediaButtonReceiver.handleIntent(session, intent);
    }

    public void setPlaying() {
        if (session != null) {
            session.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setActions(skipActions | playingActions)
                    .setState(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, playbackSpeed)
                    .build());
        }
    }

    public void setPaused() {
        if (session != null) {
            session.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setActions(skipActions | pausedActions)
                    .setState(PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, playbackSpeed)
                    .build());
        }
    }

    /**
     * A callback set before createSession is dropped rather than stored for later.
     */
    public void setCallback(MediaSessionCompat.Callback callback) {
        if (session != null) {
            session.setCallback(callback);
        }
    }
}
