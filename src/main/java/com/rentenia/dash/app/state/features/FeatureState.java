/*
 * Loads the feature document through a chain of providers, parses it from JSON on an IO thread,
 * and uses it to pick a FeatureSet for a firmware version. The parsed document is kept in a field
 * and also published through featureDocumentProperty for other state holders, while the chosen
 * FeatureSet is published through getFeatureSet. A selection requested before any document has
 * arrived is parked as a PendingSelection, and applyFeatureDocument runs it when the first
 * document lands. Once a FeatureSet exists, each reloaded document resolves it again for the same
 * firmware version. init must run before any document can arrive.
 */
package com.rentenia.dash.app.state.features;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonParseException;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.dash.app.state.features.document.AssetsFeatureDocumentProvider;
import com.rentenia.dash.app.state.features.document.FeatureDocumentProvider;
import com.rentenia.dash.app.state.features.document.LocalFeatureDocumentProvider;
import com.rentenia.dash.app.state.features.document.RemoteFeatureDocumentProvider;
import com.rentenia.dash.app.state.features.model.BleFeature;
import com.rentenia.dash.app.state.features.model.FeatureConfig;
import com.rentenia.dash.app.state.features.model.FeatureDocument;
import com.rentenia.dash.app.state.features.model.FeatureDocumentGsonProvider;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.RxUtils;

import rx.functions.Action0;
import rx.schedulers.Schedulers;
import timber.log.Timber;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FeatureState implements Resettable {
    /**
     * Writable holder behind getFeatureSet; reset clears it, and only setFeatureSet writes a value
     * into it.
     */
    private final ResettableValue<FeatureSet> featureSetProperty = new ResettableValue<>();
    private final ValueQuery<FeatureSet> featureSet = featureSetProperty.query();

    /**
     * Last successfully parsed document. It stays null until the first parse succeeds, and reset
     * keeps it, so selections made after a reset resolve at once.
     */
    @Nullable
    private FeatureDocument featureDocument;
    /**
     * At most one parked selection; a second selectFeatureSet call before the document loads
     * replaces it, and the earlier callback is dropped.
     */
    @Nullable
    private PendingSelection pendingSelection;

    private final ResettableValue<FeatureDocument> featureDocumentWritableProperty = new ResettableValue<>();
    public final ValueQuery<FeatureDocument> featureDocumentProperty = featureDocumentWritableProperty.query();

    private FeatureDocumentProvider featureDocumentProvider;

    public final void init(final Context context) {
        final FeatureDocumentProvider remoteProvider = new RemoteFeatureDocumentProvider();
        final FeatureDocumentProvider assetsProvider = new AssetsFeatureDocumentProvider(context);
        featureDocumentProvider = new LocalFeatureDocumentProvider(context, assetsProvider, remoteProvider);

        // The local provider chooses between its cached file, the bundled asset and the remote
        // copy, so this pipeline sees only JSON strings. Null strings and documents that fail to
        // parse are dropped, so a bad document leaves the previous one in place.
        // applyFeatureDocument then runs on the IO scheduler for each document the provider emits.
        featureDocumentProvider.getFeatureDocumentJsonObservable()
                .observeOn(Schedulers.io())
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .map(json -> {
                    // Returning null lets the following filter drop an unparseable document
                    // instead of ending the whole stream with an error.
                    try {
                        return FeatureDocumentGsonProvider.getFeatureDocumentGson().fromJson(json, FeatureDocument.class);
                    } catch (final JsonParseException e) {
                        Timber.e(e, "Failed to parse the feature document.");
                        return null;
                    }
                })
                .filter(document -> document != null)
                .subscribe(FeatureState.this::applyFeatureDocument,
                        throwable -> Timber.e(throwable, "Failed to load the feature document."));
    }

    @Override
    public void reset() {
        Timber.d("Discarding the current feature set.");
        // Only the selection is cleared; the loaded document stays, so the next selectFeatureSet
        // resolves immediately instead of being parked.
        featureSetProperty.reset();
        pendingSelection = null;
    }

    public ValueQuery<FeatureSet> getFeatureSet() {
        return featureSet;
    }

    private void applyFeatureDocument(@Nullable final FeatureDocument featureDocument) {
        this.featureDocument = featureDocument;
        featureDocumentWritableProperty.set(this.featureDocument);

        // When a FeatureSet is already chosen, the same firmware version is resolved against the
        // new document. The null action means the original callback is not run a second time.
        final FeatureSet featureSet = this.featureSet.get();
        if (featureSet != null) {
            Timber.d("Re-selecting the current feature set after reloading the feature document.");
            setFeatureSet(featureSet.firmwareVersion, this.featureDocument, null);
        } else if (pendingSelection != null) {
            // The field is cleared before execute so the parked selection runs only once; after it
            // succeeds, the featureSet branch above handles later reloads.
            final PendingSelection pendingSelection = this.pendingSelection;
            this.pendingSelection = null;
            pendingSelection.execute();
        }
    }

    /**
     * Resolves at once when a document is loaded. Otherwise it parks the request, and the action
     * runs later on the thread that applies the document.
     */
    public void selectFeatureSet(
            @NonNull final String firmwareVersion,
            @Nullable final Action0 action) {
        if (featureDocument != null) {
            setFeatureSet(firmwareVersion, featureDocument, action);
        } else {
            Timber.w("The feature document was not loaded. Falling back to the bundled version.");
            pendingSelection = new PendingSelection(firmwareVersion, action);
        }
    }

    /**
     * Lookup order is the exact firmware version in the version map, then the version entry
     * "default", then the FeatureConfig named by that entry's config key. For example, firmware
     * "9.9" missing from the map uses the "default" version entry and its config key. If either
     * lookup fails, it returns without changing the FeatureSet and without calling action.
     */
    public void setFeatureSet(
            @NonNull final String firmwareVersion,
            @NonNull final FeatureDocument featureDocument,
            @Nullable final Action0 action) {
        FeatureDocument.VersionInfo versionInfo = featureDocument.getVersionInfo(firmwareVersion);
        if (versionInfo == null) {
            Timber.w("Firmware version '%s' not listed in the feature document. Falling back to defaults.", firmwareVersion);
            versionInfo = featureDocument.getVersionInfo("default");
        }

        if (versionInfo == null) {
            Timber.e("Failed to look up the version information for FW '%s'. This is terribly wrong.", firmwareVersion);
            return;
        }

        final FeatureConfig featureConfig = featureDocument.getFeatureConfig(versionInfo.getConfigKey());
        if (featureConfig == null) {
            Timber.e("Failed to look up the feature configuration '%s'. This is terribly wrong.",
                    versionInfo.getConfigKey());
            return;
        }

        Timber.d("Selecting the feature set '%s' for firmware version '%s'.",
                versionInfo.getConfigKey(), firmwareVersion);
        // The action runs only after the new FeatureSet is stored, so it can read that set through
        // getFeatureSet.
        featureSetProperty.set(new FeatureSet(firmwareVersion, versionInfo, featureConfig));

        if (action != null) {
            action.call();
        }
    }

    /**
     * Holds the arguments of a selection requested before the document loaded; as an inner class
     * it reads the outer featureDocument at the moment it executes.
     */
    private class PendingSelection {
        final String firmwareVersion;
        final Action0 callback;

        private PendingSelection(final String firmwareVersion, final Action0 callback) {
            this.firmwareVersion = firmwareVersion;
            this.callback = callback;
        }

        void execute() {
            if (featureDocument != null) {
                Timber.d("Executing pending feature set selection for firmware %s", firmwareVersion);
                setFeatureSet(firmwareVersion, featureDocument, callback);
            } else {
                Timber.e("Attempted to execute a pending selection while no feature document was loaded.");
            }
        }
    }

    /**
     * Maps each BLE dex type of the set's config to its DataExchangeType, and the HashSet merges
     * duplicates. A config without a BLE feature or without dex types yields an empty set.
     * featureSet must not be null, and the returned set cannot be modified.
     */
    public static Set<DataExchangeType> collectDexTypes(FeatureSet featureSet) {
        final Set<DataExchangeType> result = new HashSet<>();
        if (featureSet.config.getBleFeature() != null) {
            final Set<BleFeature.DexType> dexTypes = featureSet.config.getBleFeature().getDexTypes();

            if (dexTypes != null) {
                for (final BleFeature.DexType dexType : dexTypes) {
                    result.add(dexType.dataExchangeType);
                }
            }
        }

        return Collections.unmodifiableSet(result);
    }
}
