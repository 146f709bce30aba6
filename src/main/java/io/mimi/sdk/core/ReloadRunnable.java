/*
 * Destroys the activity's current WebView and builds a new one with setupWebView, which starts a
 * new user sync and page load. It needs a non-null webView and the UI thread.
 */
package io.mimi.sdk.core;

final class ReloadRunnable implements Runnable {
    final HearingTestActivity2 activity;

    ReloadRunnable(HearingTestActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.webView.clearCache(true);
        activity.webView.clearHistory();
        activity.webView.loadUrl("about:blank");
        activity.webView.destroy();
        activity.setupWebView();
    }
}
