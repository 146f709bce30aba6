/*
 * Supplies the feature document JSON bundled with the app, read from the asset
 * dash_feature/dash_feature.json through ContentFiles.readAsset. It serves as the fallback when no
 * usable cached copy exists.
 */
package com.rentenia.dash.app.state.features.document;

import android.content.Context;

import com.rentenia.dash.lib.util.ContentFiles;

import rx.Observable;

public class AssetsFeatureDocumentProvider implements FeatureDocumentProvider {
    private final Context context;

    public AssetsFeatureDocumentProvider(Context context) {
        this.context = context;
    }

    private static final String FEATURE_DOCUMENT_ASSET_NAME = "dash_feature/dash_feature.json";

    @Override
    public Observable<String> getFeatureDocumentJsonObservable() {
        return ContentFiles.readAsset(context, FEATURE_DOCUMENT_ASSET_NAME);
    }
}
