/*
 * Reports the logout result to sdkBridge, then clears webViewCreated and rebuilds the WebView
 * through ReloadRunnable, so the page reloads after either outcome. An exception such as a null
 * webView skips both the report and the rebuild.
 */
package io.mimi.sdk.core;

final class LogoutResultRunnable implements Runnable {
    final HearingTestActivity2 activity;
    final boolean success;

    LogoutResultRunnable(HearingTestActivity2 activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }
    @Override
    public final void run() {
        try {
            if (success) {
                activity.webView.evaluateJavascript("sdkBridge.handleLogoutSuccess();", null);
            } else {
                activity.webView.evaluateJavascript("sdkBridge.handleLogoutFailure();", null);
            }
            activity.webViewCreated = false;
            activity.runOnUiThread(new ReloadRunnable(activity));
        } catch (Exception ignored) {
        }
    }
}
