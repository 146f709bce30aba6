/*
 * Loads key/value settings from an asset properties file at construction and exposes typed getters
 * with defaults for the product id, activation sounds, network timeouts and supported locales. A
 * missing or unreadable file is only logged, but the constructor then throws because product_id is
 * required. The locale set is parsed on first request and cached.
 */
package com.amazon.alexa;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AvsProperties {
    private static final String logTag = "kf";

    private static final String wakewordSoundDefault = Boolean.TRUE.toString();
    private static final String touchSoundDefault = Boolean.TRUE.toString();

    private final Properties properties = new Properties();
    private Set<Locale> supportedLocales;

    @Inject
    public AvsProperties(Context context) {
        this(context, "avs.properties");
    }

    AvsProperties(Context context, String propertiesFile) {
        // try-with-resources closes the asset stream; on IOException the Properties stay empty, so
        // the product_id check below throws.
        try (InputStream in = context.getAssets().open(propertiesFile)) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(logTag, "Unable to read file: " + propertiesFile, e);
        }

        if (properties.getProperty("product_id") == null) {
            throw new IllegalArgumentException("Unable to read property " + "product_id");
        }
    }

    private Long getLongProperty(String key) {
        try {
            // A missing key passes null to parseLong, which throws NumberFormatException, so
            // absent and malformed values both yield null.
            return Long.parseLong(properties.getProperty(key));
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    private boolean getBooleanProperty(String key, String defaultValue) {
        // Any value other than a case-insensitive "true" parses as false.
        return Boolean.parseBoolean(properties.getProperty(key, defaultValue));
    }

    private String getDefaultLocales() {
        return Locale.US.toLanguageTag()
                + ","
                + Locale.UK.toLanguageTag()
                + ","
                + Locale.GERMANY.toLanguageTag();
    }

    public String getProductId() {
        return properties.getProperty("product_id");
    }

    public boolean isWakewordSoundEnabled() {
        return getBooleanProperty("wakeword_activation_sound_enabled", wakewordSoundDefault);
    }

    public boolean isTouchSoundEnabled() {
        return getBooleanProperty("touch_initiated_activation_sound_enabled", touchSoundDefault);
    }

    public long getNetworkWriteTimeoutSeconds() {
        Long value = getLongProperty("network_total_write_timeout_seconds");
        // Falls back to 30 seconds when the property is missing or not a number.
        return value == null ? 30 : value;
    }

    public long getNetworkWriteBytesTimeoutMillis() {
        Long value = getLongProperty("network_write_bytes_timeout_milliseconds");
        return value == null ? 3000 : value;
    }

    /**
     * synchronized so that concurrent first calls build the set only once. Example: "en-US,,de-DE
     * " splits into "en-US", "" and "de-DE "; the empty piece is skipped and the last one is
     * trimmed to de-DE.
     */
    public synchronized Set<Locale> getSupportedLocales() {
        if (supportedLocales == null) {
            String[] languageTags = properties.getProperty("supported_locales", getDefaultLocales())
                    .split(",");
            supportedLocales = new HashSet<Locale>();
            for (String languageTag : languageTags) {
                if (!languageTag.isEmpty()) {
                    supportedLocales.add(Locale.forLanguageTag(languageTag.trim()));
                }
            }
        }
        return supportedLocales;
    }
}
