/*
 * Groups the feature sections held by one config entry of the feature document, one field per JSON
 * key such as ble, activity or audio. Gson fills the fields, and any section missing from the JSON
 * stays null. The getters return fields unchanged, so callers must check for null before use.
 * FeatureSet wraps an instance and derives its support checks from these sections.
 */
package com.rentenia.dash.app.state.features.model;

import com.rentenia.dash.app.state.features.model.touchUI.TouchUIFeature;
import com.google.gson.annotations.SerializedName;

public class FeatureConfig {
    @SerializedName("ble")
    private BleFeature bleFeature;

    @SerializedName("activity")
    private ActivityFeature activityFeature;

    @SerializedName("macros")
    private MacroFeature macroFeature;

    @SerializedName("settings")
    private SettingsFeature settings;

    /**
     * Uses the touch UI model, whose enum fields need the custom deserializers registered in
     * FeatureDocumentGsonFactory.
     */
    @SerializedName("touchUI")
    private TouchUIFeature touchUIFeature;

    @SerializedName("audio")
    private AudioFeature audioFeature;

    @SerializedName("myTapConfiguration")
    private MyTapConfigurationFeature myTapConfigurationFeature;

    @SerializedName("externalAssistantConfiguration")
    private ExternalAssistantConfigurationFeature externalAssistantConfigurationFeature;

    public ActivityFeature getActivityFeature() {
        return activityFeature;
    }

    public AudioFeature getAudioFeature() {
        return audioFeature;
    }

    public BleFeature getBleFeature() {
        return bleFeature;
    }

    public MacroFeature getMacroFeature() {
        return macroFeature;
    }

    public SettingsFeature getSettings() {
        return settings;
    }

    public TouchUIFeature getTouchUIFeature() {
        return touchUIFeature;
    }

    public MyTapConfigurationFeature getMyTapConfigurationFeature() {
        return myTapConfigurationFeature;
    }

    public ExternalAssistantConfigurationFeature getExternalAssistantConfigurationFeature() {
        return externalAssistantConfigurationFeature;
    }
}
