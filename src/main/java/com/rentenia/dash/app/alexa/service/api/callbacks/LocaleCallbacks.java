/*
 * Hooks to list the supported locales and to set the active one.
 */
package com.rentenia.dash.app.alexa.service.api.callbacks;

import java.util.Locale;
import java.util.Set;

public interface LocaleCallbacks {
    Set<Locale> getSupportedLocales();

    void setLocale(Locale locale);
}
