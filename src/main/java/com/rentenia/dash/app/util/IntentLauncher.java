/*
 * Starts activities with a fallback chain that only logs failures and never throws. An app intent
 * that fails is retried as its store page by package name, and that failing opens the given URL if
 * one was passed.
 */
package com.rentenia.dash.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

public final class IntentLauncher {
    public static final IntentLauncher INSTANCE = new IntentLauncher();

    private IntentLauncher() {
    }

    public static final void launchApp(Context context, Intent launchIntent, String packageName, String url) {

        // The application context has no task of its own, which is why `FLAG_ACTIVITY_NEW_TASK` is
        // added. `addFlags` changes the caller's intent object itself.
        Context launchContext = context.getApplicationContext();

        //noinspection Range
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {

            // Any exception here, for example when no activity matches, moves on to the store
            // fallback.
            launchContext.startActivity(launchIntent);

        } catch (Exception e) {

            Timber.w("Unabled to launch app with Intent " + launchIntent + " . Error message: " + e.getMessage());

            try { // App might not be installed - attempt to open in Google Play
                launchContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                        //noinspection Range
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            } catch (Exception ex) {

                Timber.w("Unabled to launch app in Google Play with package name " + packageName + " . Error message: " + ex.getMessage());
                
                // With a null URL the chain ends here, having only logged the failures.
                if (url != null){
                	// If Google Play is unavailable then open directly in web browser
					openUrl(launchContext, url);
				}
            }
        }
    }
	
	/**
	 * Failure is only logged, so callers get no signal that nothing opened.
	 */
	public static final void openUrl(Context context, String url) {
		
		Context launchContext = context.getApplicationContext();

		try {

			launchContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
					//noinspection Range
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {

			Timber.w("Unabled to launch web browser for url: " + url + " . Error message: " + e.getMessage());

		}
	}
}
