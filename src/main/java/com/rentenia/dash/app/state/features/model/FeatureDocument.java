/*
 * Top level of the feature document. Lookup runs in two steps: getVersionInfo maps a firmware
 * version string to a VersionInfo, and its config key names an entry for getFeatureConfig. Several
 * firmware versions can thus share one FeatureConfig. Both lookups return null when the map or the
 * entry is missing.
 */
package com.rentenia.dash.app.state.features.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Map;

public class FeatureDocument {

    public static final String DEFAULT_KEY = "default";

    public static class VersionInfo {
        @SerializedName("config")
        private String configKey;

        @SerializedName("user_version")
        private String displayedVersion;

        public String getConfigKey() {
            return configKey;
        }

        public String getDisplayedVersion() {
            return displayedVersion;
        }
    }

    @SerializedName("document_version")
    private int documentVersion;

    @SerializedName("versions")
    private Map<String, VersionInfo> versionMap;

    @SerializedName("configs")
    private Map<String, FeatureConfig> configMap;

    public int getDocumentVersion() {
        return documentVersion;
    }

    public Map<String, VersionInfo> getVersionMap() {
        // A read-only view over the parsed map, not a copy.
        return Collections.unmodifiableMap(versionMap);
    }

    public VersionInfo getVersionInfo(String firmwareVersion) {
        return versionMap != null ? versionMap.get(firmwareVersion) : null;
    }

    public FeatureConfig getFeatureConfig(String versionKey) {
        return configMap != null ? configMap.get(versionKey) : null;
    }
}
