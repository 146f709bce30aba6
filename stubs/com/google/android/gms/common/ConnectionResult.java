/*
 * Stand-in for Google Play services' ConnectionResult: the outcome of a failed client connection, as
 * handed to the connection-failed listener. It carries the error code and, when the failure can be
 * resolved by the user, the intent that starts the resolution.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    PendingIntent resolution() {
        return resolution;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + ", resolvable=" + (resolution != null) + "}";
    }
}
