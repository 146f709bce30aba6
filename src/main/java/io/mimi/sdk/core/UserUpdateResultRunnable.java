/*
 * Reports the user-update outcome to the page by calling handleUserUpdateSuccess or
 * handleUserUpdateFailure on sdkBridge. It belongs on the UI thread. Exceptions, such as a null
 * webView after onDestroy, are swallowed.
 */
package io.mimi.sdk.core;

final class UserUpdateResultRunnable implements Runnable {
    final HearingTestActivity2 activity;
    final boolean success;

    UserUpdateResultRunnable(HearingTestActivity2 activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }
    @Override
    public final void run() {
        try {
            if (success) {
                activity.webView.evaluateJavascript("sdkBridge.handleUserUpdateSuccess();", null);
            } else {
                activity.webView.evaluateJavascript("sdkBridge.handleUserUpdateFailure();", null);
            }
        } catch (Exception ignored) {
        }
    }
}
