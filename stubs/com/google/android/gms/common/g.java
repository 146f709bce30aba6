/*
 * Stand-in for Google Play services' GoogleApiAvailability under its shrunk name `g` (see
 * GoogleApiAvailability, which this is): `a()` gives the instance, `a(Context, ConnectionResult)` the
 * intent that resolves a failed connection, or null when the failure has no resolution.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;

public class g extends GoogleApiAvailability {
    private static final g INSTANCE = new g();

    g() {
    }

    public static g a() {
        return INSTANCE;
    }

    /** The resolution the failure carries; there is no store to install Play services from. */
    public PendingIntent a(Context context, ConnectionResult result) {
        return result == null ? null : result.resolution();
    }
}
