/*
 * Holds a shared constant for the app; tag is declared as a null string.
 */
package com.rentenia.dash.app;

public final class AppConstants {
    public static final String tag = null;
}
