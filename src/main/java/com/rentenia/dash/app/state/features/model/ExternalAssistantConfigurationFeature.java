/*
 * Lists which external assistant types a firmware offers; getAssistants drops unrecognised names
 * and returns null when the assistants key is absent.
 */
package com.rentenia.dash.app.state.features.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class ExternalAssistantConfigurationFeature extends Feature {

    public enum AssistantType {
        @SerializedName("None")
        NONE,
        @SerializedName("Alexa")
        ALEXA
    }

    @SerializedName("assistants")
    private Set<AssistantType> assistants = null;

    public Set<AssistantType> getAssistants() {
        return safeEnumSet(assistants);
    }
}
