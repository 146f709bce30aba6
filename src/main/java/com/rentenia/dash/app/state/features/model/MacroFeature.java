/*
 * Holds the macro section: an enabled switch and the set of macro flags a firmware supports, with
 * unrecognised flag names dropped by getMacroFlags. FeatureSet.supportsMacros reads only the
 * enabled switch.
 */
package com.rentenia.dash.app.state.features.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class MacroFeature extends Feature {
    @SerializedName("macro_flags")
    private Set<MacroFlag> macroFlags;
    @SerializedName("enabled")
    private boolean enabled;

    public Set<MacroFlag> getMacroFlags() {
        return safeEnumSet(macroFlags);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public enum MacroFlag {
        @SerializedName("head_nod")
        HEAD_NOD,
        @SerializedName("head_shake")
        HEAD_SHAKE,
        /**
         * Deprecated constants still parse, so documents that list them load without nulls.
         */
        @SerializedName("led_feedback")
        @Deprecated
        LED_FEEDBACK,
        @SerializedName("shuffle")
        @Deprecated
        SHUFFLE,
        @SerializedName("head_gesture_answer")
        HEAD_GESTURE_ANSWER,
        @SerializedName("pause_music_at_on")
        PAUSE_MUSIC_AT_ON,
        @SerializedName("play_music_at_off")
        PLAY_MUSIC_AT_OFF,
        @SerializedName("head_shake_song")
        HEAD_SHAKE_SONG,
        @SerializedName("insert_time")
        INSERT_TIME,
        @SerializedName("every_hour_time")
        EVERY_HOUR_TIME,
        /**
         * Bound to the JSON name insert_4d_menu_start, so documents must keep that spelling.
         */
        @SerializedName("insert_4d_menu_start")
        INSERT_3D_MENU_START
    }
}
