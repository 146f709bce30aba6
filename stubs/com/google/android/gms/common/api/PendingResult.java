/*
 * Stand-in for Google Play services' PendingResult: the result of an API call, delivered to the
 * callback set with a(..) on the main thread, as Play services deliver results.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R> {
    private final R result;

    /** Built by the stand-in APIs (not called by the app) with the result they computed. */
    public PendingResult(R result) {
        this.result = result;
    }

    public void a(ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }
}
