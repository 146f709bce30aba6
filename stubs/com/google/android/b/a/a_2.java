/*
 * Stand-in for the YouTube player API's YouTubeInitializationResult under its shrunk name
 * com.google.android.b.a.a_2: SERVICE_MISSING.getErrorDialog(..) hands on to
 * com.google.android.youtube.player.YouTubeInitializationResult.
 */
package com.google.android.b.a;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.youtube.player.YouTubeInitializationResult;

public enum a_2 {
    SERVICE_MISSING;

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return YouTubeInitializationResult.valueOf(name()).getErrorDialog(activity, requestCode);
    }
}
