/*
 * Stand-in for Google Play services' ResultCallback: what a PendingResult hands its result to (the
 * app passes lambdas, so only the one method exists).
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void a(R result);
}
