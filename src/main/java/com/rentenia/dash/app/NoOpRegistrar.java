/*
 * Default library initializer that only logs on initialize and ignores every object passed to
 * configure.
 */
package com.rentenia.dash.app;

import android.app.Application;

import com.rentenia.dash.lib.LibInitializer;

import timber.log.Timber;

public class NoOpRegistrar extends LibInitializer {
    @Override
    public void initialize(Application application) {
        Timber.d("register: no op");
    }

    @Override
    public void configure(Object o) {

    }
}
