/*
 * Stand-in for the YouTube player API's YouTubeStandalonePlayer (also reached as the shrunk
 * com.google.android.b.a.c_2). createVideoIntent(..) builds the intent that asks a player to play a
 * video; here that intent is the player stand-in's report of what it was asked to play. It names no
 * package: nothing handles it unless a run registers an activity for its action, so without one the
 * callers show the "service missing" dialog. A run reads it from the started activities:
 *   action   "com.google.android.youtube.player.PLAY_VIDEO"
 *   extras   "video_id" (String), "start_time_millis" (int), "autoplay" (boolean),
 *            "lightbox_mode" (boolean), "developer_key" (String, as the caller passed it),
 *            "app_package" (String, the asking app).
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {
    private static final String ACTION = "com.google.android.youtube.player.PLAY_VIDEO";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId, int startTimeMillis,
                                           boolean autoplay, boolean lightboxMode) {
        if (videoId == null) throw new NullPointerException("videoId");
        return new Intent(ACTION)
                .putExtra("video_id", videoId)
                .putExtra("start_time_millis", startTimeMillis)
                .putExtra("autoplay", autoplay)
                .putExtra("lightbox_mode", lightboxMode)
                .putExtra("developer_key", developerKey)
                .putExtra("app_package", activity.getPackageName());
    }
}
