/*
 * Holds the per-firmware bonding settings derived from the feature document and serves them to
 * callers as a stream. init parses the first non-null document from the given property on an IO
 * thread and publishes the resulting map. getBondingConfigForFw waits for that map and looks a
 * version up in it.
 */
package com.rentenia.dash.app.state.features.bonding;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.rentenia.dash.app.state.features.model.FeatureDocument;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class BondingFeatureState {

    /**
     * Source-only sets of int constants; the IntDef lists let lint flag other ints passed where a
     * UiSide or a Security value is expected.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UiSide.LEFT, UiSide.RIGHT})
    public @interface UiSide {
        int LEFT = 0;
        int RIGHT = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Security.NONE, Security.PIN, Security.JUST_WORKS})
    public @interface Security {
        int NONE = 0;
        int PIN = 1;
        int JUST_WORKS = 2;
    }

    private Map<String, BondingFeatureConfig> bondingFeatureConfig = new HashMap<>();

    private final ObservableValue<Map<String, BondingFeatureConfig>> configProperty = new ObservableValue<>();

    public void init(
            @NonNull final ValueQuery<FeatureDocument> featureDocumentProperty) {
        // take(1) means documents reloaded after the first one are not parsed again, so the map
        // reflects the first document only.
        featureDocumentProperty.observe()
                .compose(RxUtils.subscribeIoObserveIo())
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .take(1)
                .subscribe(document -> {
                    bondingFeatureConfig = BondingFeatureParser.parse(document);
                    configProperty.set(bondingFeatureConfig);
                });
    }

    /**
     * fwVersion must be in the same form as the parser's keys, which pass through
     * VersionUtils.stripPatch. A missing or null entry falls back to "default", and if that is
     * absent too, null is emitted.
     */
    public Observable<BondingFeatureConfig> getBondingConfigForFw(
            @NonNull final String fwVersion) {
        return configProperty.asObservable()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .map(bondingFeatureConfigMap -> {
                    if (bondingFeatureConfigMap.get(fwVersion) == null) {
                        return bondingFeatureConfigMap.get("default");
                    }
                    return bondingFeatureConfigMap.get(fwVersion);
                });
    }
}
