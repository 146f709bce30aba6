/*
 * Represents one key/value setting sent to the service. ofLocale uses key "locale" and the
 * locale's BCP 47 tag as its value; Locale.US gives "en-US".
 */
package com.amazon.alexa;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Locale;

public abstract class Setting {

    public abstract String getKey();

    public abstract String getValue();

    public static Setting ofLocale(Locale locale) {
        return new SettingImpl("locale", locale.toLanguageTag());
    }

    public static TypeAdapter<Setting> typeAdapter(Gson gson) {
        return new SettingImpl.SettingTypeAdapter(gson);
    }
}
