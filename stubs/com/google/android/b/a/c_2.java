/*
 * Stand-in for the YouTube player API's YouTubeStandalonePlayer under its shrunk name
 * com.google.android.b.a.c_2: a(..) is createVideoIntent and hands on to
 * com.google.android.youtube.player.YouTubeStandalonePlayer (one player stand-in, two names).
 */
package com.google.android.b.a;

import android.app.Activity;
import android.content.Intent;

import com.google.android.youtube.player.YouTubeStandalonePlayer;

public final class c_2 {
    private c_2() {
    }

    public static Intent a(Activity activity, String developerKey, String videoId, int startTimeMillis,
                           boolean autoplay, boolean lightboxMode) {
        return YouTubeStandalonePlayer.createVideoIntent(activity, developerKey, videoId, startTimeMillis, autoplay, lightboxMode);
    }
}
