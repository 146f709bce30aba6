/*
 * Stand-in for the YouTube player API's YouTubeInitializationResult (also reached as the shrunk
 * com.google.android.b.a.a_2). SERVICE_MISSING.getErrorDialog(activity, requestCode) gives the dialog
 * that tells the user no YouTube player is there; there is no store to get one from, so its only
 * button closes it and the request code is not used.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING("No YouTube player is installed on this device, so the video cannot be played.");

    private final String message;

    YouTubeInitializationResult(String message) {
        this.message = message;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
