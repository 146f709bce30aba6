/*
 * Hooks a library module implements: configure with an untyped object, initialize with the
 * Application.
 */
package com.rentenia.dash.lib;

import android.app.Application;

public abstract class LibInitializer {

    public abstract void configure(Object config);

    public abstract void initialize(final Application app);
}
