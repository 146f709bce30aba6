/*
 * Registered with userManager's listeners by setupWebView just before JNIUserCorrectlySynced. It
 * unregisters itself first, so it handles a single result. On success it loads the online web app
 * if the active network is connected or connecting, and the offline page otherwise. On failure it
 * shows an error and finishes. Nothing happens once onDestroy has nulled the WebView.
 */
package io.mimi.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.mimi.sdk.R;

final class PageLoadResultHandler implements PageLoadListener {
    final HearingTestActivity2 activity;

    PageLoadResultHandler(HearingTestActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadResult(boolean success) {
        activity.userManager.listeners.remove(this);
        HearingTestActivity2 activity = this.activity;
        if (activity.webView != null) {
            if (success) {
                final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork = (connectivityManager != null) ?
                        connectivityManager.getActiveNetworkInfo() : null;
                activity.loadPage(activeNetwork != null && activeNetwork.isConnectedOrConnecting());
            } else {
                activity.showErrorAndFinish(activity, activity.getString(R.string.error_message_failed_to_load_page));
            }
        }
    }
}
