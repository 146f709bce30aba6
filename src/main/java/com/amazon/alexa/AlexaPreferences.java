/*
 * Stores and reads a few settings in SharedPreferences: last user activity time, endpoint, dsn and
 * locale. The preferences come through a dagger.Lazy, so they are not fetched until the first read
 * or write. Each setter writes one key, and the getters return defaults when the key is absent.
 */
package com.amazon.alexa;

import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AlexaPreferences {

    private final dagger.Lazy<SharedPreferences> preferences;

    @Inject
    public AlexaPreferences(dagger.Lazy<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    /**
     * Each write opens its own editor and uses apply(), so the change is visible in memory at once
     * but written to disk asynchronously.
     */
    private void putLong2(String key, long value) {
        preferences.get().edit().putLong(key, value).apply();
    }

    private void putString2(String key, String value) {
        preferences.get().edit().putString(key, value).apply();
    }

    public void setLastUserActivity(long value) {
        putLong2("lastUserActivity", value);
    }

    public void setEndpoint(Uri value) {
        putString2("endpoint", value.toString());
    }

    public void setDsn(String value) {
        putString2("dsn", value);
    }

    public void setLocale(Locale value) {
        putString2("locale", value.toLanguageTag());
    }

    public boolean hasDsn() {
        return preferences.get().contains("dsn");
    }

    public String getDsn() {
        return preferences.get().getString("dsn", null);
    }

    public boolean hasEndpoint() {
        return preferences.get().contains("endpoint");
    }

    public Uri getEndpoint() {
        // With no stored endpoint, "" is parsed, giving an empty Uri rather than null; hasEndpoint
        // tells the two cases apart.
        return Uri.parse(preferences.get().getString("endpoint", ""));
    }

    public Locale getLocale() {
        String languageTag = preferences.get().getString("locale", "");
        // An empty tag means unset, so both a missing key and a value blanked by clearLocale
        // return null.
        if (languageTag.equals("")) {
            return null;
        }
        return Locale.forLanguageTag(languageTag);
    }

    public void clearLocale() {
        // Writes "" instead of removing the key, so getLocale returns null afterwards.
        putString2("locale", "");
    }

    public long getLastUserActivity() {
        // Returns 0 when no activity has been recorded.
        return preferences.get().getLong("lastUserActivity", 0L);
    }
}
