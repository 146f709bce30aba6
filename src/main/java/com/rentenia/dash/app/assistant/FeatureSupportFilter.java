/*
 * Maps a device feature set to whether it supports the external assistant configuration feature;
 * callers filter out nulls first, because calling supports on a null feature set would throw.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.dash.app.state.features.model.BleFeature;
import com.rentenia.dash.app.state.features.model.FeatureSet;

import rx.functions.Func1;

final class FeatureSupportFilter<T,R> implements Func1<T, R> {
    public static final FeatureSupportFilter INSTANCE = new FeatureSupportFilter();

    @SuppressWarnings("unchecked")
    @Override
    public R call(Object featureSet) {
        return (R) (Boolean) supportsExternalAssistant((FeatureSet) featureSet);
    }

    public final boolean supportsExternalAssistant(FeatureSet featureSet) {
        return featureSet.supports(BleFeature.DexType.EXTERNAL_ASSISTANT_CONFIGURATION);
    }
}
