/*
 * Tells the page whether login succeeded by calling handleLoginSuccess or handleLoginFailure on
 * sdkBridge. It must run on the UI thread for the WebView call; a null webView or any other
 * exception is silently ignored.
 */
package io.mimi.sdk.core;

final class LoginResultRunnable implements Runnable {
    final HearingTestActivity2 activity;
    final boolean success;

    LoginResultRunnable(HearingTestActivity2 activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }
    @Override
    public final void run() {
        try {
            if (success) {
                activity.webView.evaluateJavascript("sdkBridge.handleLoginSuccess();", null);
            } else {
                activity.webView.evaluateJavascript("sdkBridge.handleLoginFailure();", null);
            }
        } catch (Exception ignored) {
        }
    }
}
