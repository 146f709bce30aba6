/*
 * Plays one raw sound resource through a lazily created MediaPlayer. Call prepare before play or
 * playWithVolume, since both do nothing without a player. release frees the player and clears it,
 * so prepare can build a new one afterwards.
 */
package com.rentenia.dash.lib.media;

import android.content.Context;
import android.media.MediaPlayer;

public final class SoundPlayer {

    private final Context context;
    private final int resId;
    private MediaPlayer player;

    public SoundPlayer(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public void prepare() {
        if (player == null) {
            // MediaPlayer.create returns null when creation fails. play then stays a no-op and a
            // later prepare tries again.
            player = MediaPlayer.create(context, resId);
        }
    }

    public void play() {
        playWithVolume(1.f, 1.f);
    }

    // Both volumes are clamped to the range [0, 1]
    public void playWithVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            // Out-of-range values are clamped rather than rejected. For example, (1.5, -0.2)
            // becomes (1, 0).
            player.setVolume(Math.min(Math.max(leftVolume, 0.f), 1.f), Math.min(Math.max(rightVolume, 0.f), 1.f));
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.release();
        }
        // The field is cleared even when no player existed, so release can be called more than
        // once.
        player = null;
    }
}
