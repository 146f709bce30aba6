/*
 * Builds a lookup table of bonding settings from a feature document. Each version entry's
 * FeatureConfig is reduced to its BLE bonding method string, which parseBondingConfigFromKey maps
 * to a security mode and a UI side. The result is stored under the firmware version passed through
 * VersionUtils.stripPatch. A "default" entry is then taken from the FeatureConfig named "default".
 * Values can be null where a config has no BLE feature or no bonding method.
 */
package com.rentenia.dash.app.state.features.bonding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.rentenia.dash.app.state.features.model.FeatureConfig;
import com.rentenia.dash.app.state.features.model.FeatureDocument;
import com.rentenia.dash.app.util.VersionUtils;

import java.util.HashMap;
import java.util.Map;

class BondingFeatureParser {

    /**
     * Bonding method strings recognised in the document; any other non-null string makes parsing
     * fail.
     */
    static final String LEFT_LONG_HOLD_WITH_PIN = "LeftLongHoldWithPin";
    static final String LEFT_LONG_HOLD_WITHOUT_PIN = "LeftLongHoldWithoutPin";
    static final String RIGHT_LONG_HOLD_WITHOUT_PIN = "RightLongHoldWithoutPin";
    static final String NONE = "None";

    @NonNull
    static Map<String, BondingFeatureConfig> parse(@NonNull final FeatureDocument featureDocument) {
        final Map<String, BondingFeatureConfig> bondingFeatureConfigMap = new HashMap<>();
        parseConfigs(featureDocument, bondingFeatureConfigMap);
        return bondingFeatureConfigMap;
    }

    /**
     * Version entries are added before the "default" entry. The default is looked up by
     * FeatureConfig key, not through the version map.
     */
    private static void parseConfigs(
            @NonNull final FeatureDocument featureDocument,
            @NonNull final Map<String, BondingFeatureConfig> bondingFeatureConfigMap) {
        addVersionsConfigs(featureDocument, bondingFeatureConfigMap);
        addDefaultConfig(featureDocument, bondingFeatureConfigMap);
    }

    private static void addVersionsConfigs(
            @NonNull final FeatureDocument featureDocument,
            @NonNull final Map<String, BondingFeatureConfig> bondingFeatureConfigMap) {
        final Map<String, FeatureDocument.VersionInfo> versionMap = featureDocument.getVersionMap();
        // Versions whose stripped keys coincide share one map slot, and the entry processed last
        // in the version map's iteration order wins.
        for (Map.Entry<String, FeatureDocument.VersionInfo> entry : versionMap.entrySet()) {
            final String fwVersion = entry.getKey();
            final FeatureDocument.VersionInfo versionInfo = entry.getValue();
            parseVersionInfo(featureDocument, bondingFeatureConfigMap, versionInfo, fwVersion);
        }
    }

    private static void addDefaultConfig(
            @NonNull final FeatureDocument featureDocument,
            @NonNull final Map<String, BondingFeatureConfig> bondingFeatureConfigMap) {
        final FeatureConfig defaultConfig = featureDocument.getFeatureConfig("default");
        // Without a FeatureConfig named "default", the map has no "default" key at all. When that
        // config has no BLE bonding method, the key maps to null.
        if (defaultConfig != null) {
            bondingFeatureConfigMap.put("default",
                    parseBondingConfigFromKey(defaultConfig.getBleFeature() == null
                            ? null : defaultConfig.getBleFeature().getBondingMethod()));
        }
    }

    private static void parseVersionInfo(
            @NonNull final FeatureDocument featureDocument,
            @NonNull final Map<String, BondingFeatureConfig> bondingFeatureConfigMap,
            final FeatureDocument.VersionInfo versionInfo,
            final String fwVersion) {
        final FeatureConfig featureConfig = featureDocument.getFeatureConfig(versionInfo.getConfigKey());
        // Entries whose config key names no FeatureConfig, or whose version key is null, are
        // skipped.
        if (featureConfig != null && fwVersion != null) {
            final BondingFeatureConfig bondingFeatureConfig = parseBondingFeatureConfig(featureConfig);
            bondingFeatureConfigMap.put(VersionUtils.stripPatch(fwVersion), bondingFeatureConfig);
        }
    }

    @NonNull
    private static BondingFeatureConfig parseBondingFeatureConfig(
            @NonNull final FeatureConfig featureConfig) {
        return parseBondingConfigFromKey(featureConfig.getBleFeature() == null
                ? null : featureConfig.getBleFeature().getBondingMethod());
    }

    /**
     * Returns null for a null key. For example, "LeftLongHoldWithoutPin" gives JUST_WORKS on LEFT,
     * and "None" gives NONE, also with LEFT as its side. An unrecognised key throws
     * IllegalStateException, which propagates out of parse and discards the whole map.
     */
    @Nullable
    static BondingFeatureConfig parseBondingConfigFromKey(@Nullable final String bondingKey) {
        if (bondingKey == null) {
            return null;
        }
        switch (bondingKey) {
            case NONE: {
                return new BondingFeatureConfig(BondingFeatureState.Security.NONE, BondingFeatureState.UiSide.LEFT);
            }
            case LEFT_LONG_HOLD_WITH_PIN: {
                return new BondingFeatureConfig(BondingFeatureState.Security.PIN, BondingFeatureState.UiSide.LEFT);
            }
            case LEFT_LONG_HOLD_WITHOUT_PIN: {
                return new BondingFeatureConfig(BondingFeatureState.Security.JUST_WORKS, BondingFeatureState.UiSide.LEFT);
            }
            case RIGHT_LONG_HOLD_WITHOUT_PIN: {
                return new BondingFeatureConfig(BondingFeatureState.Security.JUST_WORKS, BondingFeatureState.UiSide.RIGHT);
            }
            default: {
                throw new IllegalStateException(String.format("Unknown bonding key: %s", bondingKey));
            }
        }
    }
}
