/*
 * Stand-in for Google Play services' Api: the token a client is built with (e.g. the Fitness
 * sessions, history and config APIs) and later asked about. The app never names this type; it only
 * passes the Fitness fields that hold one.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
