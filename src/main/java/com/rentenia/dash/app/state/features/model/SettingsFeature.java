/*
 * Holds the settings section: an enabled switch and the set of settings a firmware exposes.
 * supports checks the raw set for one setting and does not consult enabled, and
 * FeatureSet.supports(Setting) answers the same way.
 */
package com.rentenia.dash.app.state.features.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class SettingsFeature extends Feature {

    public enum Setting {
        @SerializedName("DashName")
        DASH_NAME,
        @SerializedName("LEDFeedback")
        LED_FEEDBACK,
        @SerializedName("TouchLock")
        TOUCH_LOCK,
        @SerializedName("WeightUnit")
        WEIGHT_UNIT,
        @SerializedName("LengthUnit")
        LENGTH_UNIT,
        /**
         * Bound to the JSON name DatTime, which documents must use for this setting to be
         * recognised.
         */
        @SerializedName("DatTime")
        DATE_TIME_FORMAT,
        @SerializedName("StepLength")
        STEP_LENGTH,
        @SerializedName("Calibration")
        CALIBRATION,
        @SerializedName("MyTap")
        MY_TAP,
        @SerializedName("3DMenu")
        MENU_3D,
        @SerializedName("ContextEngine")
        CONTEXT_ENGINE,
        @SerializedName("ExternalAssistant")
        EXTERNAL_ASSISTANT
    }

    @SerializedName("enabled")
    private boolean enabled;
    /**
     * Null when the values key is absent; getValues then returns null too.
     */
    @SerializedName("values")
    private Set<Setting> values;

    public boolean isEnabled() {
        return enabled;
    }

    public Set<Setting> getValues() {
        return safeEnumSet(values);
    }

    public boolean supports(Setting setting) {
        return values != null && values.contains(setting);
    }
}
