/*
 * Stand-in for Google Play services' GoogleApiClient under its real name. The Alexa code only names the
 * type; the client itself, as the Google Fit code calls it, is the shrunk class `f`, which extends this.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    GoogleApiClient() {
    }
}
