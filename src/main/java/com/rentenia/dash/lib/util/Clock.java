/*
 * Computes future times and elapsed durations in milliseconds, so a faster clock can be swapped
 * in.
 */
package com.rentenia.dash.lib.util;

import java.util.concurrent.TimeUnit;

public interface Clock {
    long timeAfter(long base, TimeUnit unit, long count);

    long elapsedSince(long startTimeInMilliseconds);
}
