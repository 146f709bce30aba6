/*
 * Starts the prepared MediaPlayer only if HearingTestActivity2 obtains audio focus. When focus is
 * refused the player stays prepared but silent, and nothing here retries the start.
 */
package io.mimi.sdk.core;

import android.media.MediaPlayer;

final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final HearingTestActivity2 activity;
    final MediaPlayer mediaPlayer;

    AudioPreparedListener(HearingTestActivity2 activity, final MediaPlayer player) {
        this.activity = activity;
        this.mediaPlayer = player;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        if (this.activity.acquireAudioFocus()) {
            this.mediaPlayer.start();
        }
    }
}
