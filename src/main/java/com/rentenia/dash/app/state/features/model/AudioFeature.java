/*
 * Holds the audio section of a feature config: the master volume range, the transparency modes on
 * offer and a hearing-support boolean. Sections absent from the JSON stay null, so getMasterVolume
 * and getTransparency can return null.
 */
package com.rentenia.dash.app.state.features.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class AudioFeature extends Feature {

    public static class VolumeRange {
        /**
         * Bounds stay 0 when a key is missing, because Gson keeps field initialisers for classes
         * built through a no-argument constructor.
         */
        @SerializedName("min_volume")
        private int minVolume = 0;
        @SerializedName("max_volume")
        private int maxVolume = 0;

        public int getMinVolume() {
            return minVolume;
        }

        public int getMaxVolume() {
            return maxVolume;
        }
    }

    public static class Transparency {
        @SerializedName("modes")
        private Set<Mode> modes;

        public Set<Mode> getModes() {
            return safeEnumSet(modes);
        }

        public enum Mode {
            @SerializedName("on")
            ON,
            @SerializedName("off")
            OFF,
            /**
             * The JSON string is windShield in camel case, unlike the other two modes.
             */
            @SerializedName("windShield")
            WINDSHIELD
        }
    }

    @SerializedName("master_volume")
    private VolumeRange masterVolume = null;

    @SerializedName("transparency")
    private Transparency transparency = null;

    @SerializedName("mimi_hearing")
    private boolean mimiHearingAvailable = false;

    public VolumeRange getMasterVolume() {
        return masterVolume;
    }

    public Transparency getTransparency() {
        return transparency;
    }

    public boolean isMimiHearingAvailable() {
        return mimiHearingAvailable;
    }
}
