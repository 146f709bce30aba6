/*
 * Timber tree that prints only INFO, WARN and ERROR messages to logcat, so calls such as Timber.d
 * are dropped by it.
 */
package com.rentenia.dash.lib.util;

import android.util.Log;

import timber.log.Timber;

public class LogcatTree extends Timber.Tree {

    @Override
    protected void log(final int priority, final String tag, final String message, final Throwable t) {
        Log.println(priority, tag, message);
    }

    @Override
    protected boolean isLoggable(final int priority) {
        // ASSERT, DEBUG and VERBOSE priorities return false.
        if (priority == Log.INFO
                || priority == Log.WARN
                || priority == Log.ERROR) {
            return true;
        }   else {
            return false;
        }
    }
}
