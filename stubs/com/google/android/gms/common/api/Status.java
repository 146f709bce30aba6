/*
 * Stand-in for Google Play services' Status: the outcome of an API call. Code 0 is success; a failure
 * may carry the intent that resolves it. Called as d() isSuccess, c() hasResolution, f() getResolution.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    private final int code;
    private final PendingIntent resolution;

    /** Built by the stand-in APIs (not called by the app). */
    public Status(int code, PendingIntent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    public boolean d() {
        return code == 0;
    }

    public boolean c() {
        return resolution != null;
    }

    public PendingIntent f() {
        return resolution;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", resolvable=" + c() + "}";
    }
}
