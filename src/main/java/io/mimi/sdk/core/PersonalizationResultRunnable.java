/*
 * Reports the personalization outcome to the page by calling handlePersonalizationSuccess or
 * handlePersonalizationFailure on sdkBridge. It belongs on the UI thread. Exceptions, including a
 * null webView after onDestroy, are swallowed, so the result is simply dropped.
 */
package io.mimi.sdk.core;

final class PersonalizationResultRunnable implements Runnable {
    final HearingTestActivity2 activity;
    final boolean success;

    PersonalizationResultRunnable(HearingTestActivity2 activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }
    @Override
    public final void run() {
        try {
            if (success) {
                activity.webView.evaluateJavascript("sdkBridge.handlePersonalizationSuccess();", null);
            } else {
                activity.webView.evaluateJavascript("sdkBridge.handlePersonalizationFailure();", null);
            }
        } catch (Exception ignored) {
        }
    }
}
