/*
 * Binds a context, an explicit launch intent, a package name and a fallback URL. `launch()` then
 * hands them to `IntentLauncher`, which tries the app, then its store page, then the URL.
 */
package com.rentenia.dash.app.util;

import android.content.Context;
import android.content.Intent;

public abstract class AppLauncher {
    private final Context context;
    private final Intent intent;
    private final String packageName;
    private final String url;

    /**
     * Private, so only the nested subclasses can extend this class.
     */
    private AppLauncher(Context context, Intent intent, String packageName, String url) {
        this.context = context;
        this.intent = intent;
        this.packageName = packageName;
        this.url = url;
    }

    public final void launch() {

        IntentLauncher.launchApp(context, intent, packageName, url);

    }

    public static final class AlexaLauncher extends AppLauncher {
        public AlexaLauncher(Context context) {
            // The package name serves the store fallback and the URL the browser fallback, used
            // only if the intent itself fails.
            super(context, createLaunchIntent(), "com.amazon.dee.app", "https://alexa.amazon.com");
        }

        private static Intent createLaunchIntent() {

            Intent intent;
            // An explicit component intent for the given package and class, so it fails if that
            // app is not installed.
            intent = new Intent().setClassName("com.amazon.dee.app", "com.amazon.dee.app.Launcher");

            return intent;
        }
    }

}
