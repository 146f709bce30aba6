/*
 * Lists the MyTap actions a firmware offers. FeatureSet treats this feature as supported only when
 * at least one recognised action remains after unknown names are dropped.
 */
package com.rentenia.dash.app.state.features.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class MyTapConfigurationFeature extends Feature {

    public enum Configuration {
        @SerializedName("VoiceControl")
        VOICE_CONTROL,
        @SerializedName("SkipSong")
        SKIP_SONG,
        @SerializedName("StartPauseSong")
        START_PAUSE_SONG,
        @SerializedName("ExternalAssistant")
        EXTERNAL_ASSISTANT
    }

    @SerializedName("actions")
    private Set<Configuration> configurations = null;

    public Set<Configuration> getConfigurations() {
        return safeEnumSet(configurations);
    }
}
