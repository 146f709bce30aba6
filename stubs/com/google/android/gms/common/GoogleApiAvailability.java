/*
 * Stand-in for Google Play services' GoogleApiAvailability (the real name of the shrunk class `g`,
 * which is the one instance both names hand out). Play services are these stand-ins, so they are
 * present: the availability code is 0 (success) unless the setting `gms.status` (a system property)
 * gives another code, which then also makes every client connection fail with that code.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return g.a();
    }

    /** 0 when Play services can be used, else the error code from the `gms.status` setting. */
    public int isGooglePlayServicesAvailable(Context context) {
        return Integer.getInteger("gms.status", 0);
    }
}
