/*
 * Pairs a firmware version with its VersionInfo and resolved FeatureConfig, and answers capability
 * questions from them. Several checks dereference the ble, activity or settings sections directly,
 * so the config must hold those sections before such methods are called.
 */
package com.rentenia.dash.app.state.features.model;

import java.util.Map;
import java.util.Set;

public class FeatureSet {

    public final String firmwareVersion;
    public final FeatureDocument.VersionInfo versionInfo;
    public final FeatureConfig config;

    public FeatureSet(String firmwareVersion, FeatureDocument.VersionInfo versionInfo, FeatureConfig config) {
        this.firmwareVersion = firmwareVersion;
        this.versionInfo = versionInfo;
        this.config = config;
    }

    /**
     * Needs both activity exchange types and at least one recognised activity: dex_types with only
     * ActivityState, or an empty activities map, gives false.
     */
    public boolean supportsActivities() {
        Set<BleFeature.DexType> types = config.getBleFeature().getDexTypes();
        Map<ActivityFeature.Activity, ActivityFeature.Config> activities = config.getActivityFeature().getConfigMap();
        return types != null && types.contains(BleFeature.DexType.ACTIVITY_STATE)
                && types.contains(BleFeature.DexType.ACTIVITY_MEASUREMENT)
                && activities != null && !activities.isEmpty();
    }

    public boolean supportsMacros() {
        return config.getMacroFeature() != null && config.getMacroFeature().isEnabled();
    }

    public boolean supportsAudioControls() {
        Set<BleFeature.DexType> types = config.getBleFeature().getDexTypes();
        return types != null && types.contains(BleFeature.DexType.VOLUME_CONTROLS);
    }

    public boolean supports(BleFeature.DexType dexType) {
        return config.getBleFeature().supports(dexType);
    }

    public boolean supports(SettingsFeature.Setting setting) {
        return config.getSettings().supports(setting);
    }

    /**
     * Counts recognised actions only: an actions list whose names are all unknown is stripped to
     * an empty set and gives false.
     */
    public boolean supportsMyTapConfiguration() {
        return config.getMyTapConfigurationFeature() != null &&
                config.getMyTapConfigurationFeature().getConfigurations() != null &&
                config.getMyTapConfigurationFeature().getConfigurations().size() > 0;
    }
}
