/*
 * Filters a stream of education tile lists down to the tiles the device's feature config supports.
 * filterAndSort takes the first FeatureConfig and the first tile list, each run on the IO
 * scheduler through RxUtils, and combines them once. The callback checks each tile's identifier
 * against the tiles named in EducationTilesConfigurations and keeps it only if its settings, BLE
 * DEX type, macro flag or audio check passes; tiles that match none pass through. The macro flag
 * sets come from lazily built EnumSets supplied by HeadGesturesFlags, TouchControlsFlags and
 * RoutinesFlags.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.state.features.model.AudioFeature;
import com.rentenia.dash.app.state.features.model.BleFeature;
import com.rentenia.dash.app.state.features.model.FeatureConfig;
import com.rentenia.dash.app.state.features.model.MacroFeature;
import com.rentenia.dash.app.state.features.model.SettingsFeature;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.functions.Func2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no mutable state besides the lazy flag sets, so one instance can filter several tile
 * streams.
 */
public final class FeatureSetFilter implements EducationTilesListFilterAndSort {
    private final EducationTilesConfigurations educationTilesConfigurations;
    private final Observable<FeatureConfig> featureConfigObservable;

    public FeatureSetFilter(EducationTilesConfigurations educationTilesConfigurations,
                            Observable<FeatureConfig> featureConfigObservable) {
        this.educationTilesConfigurations = educationTilesConfigurations;
        this.featureConfigObservable = featureConfigObservable;
    }

    @Override
    public Observable<List<EducationTile>> filterAndSort(Observable<List<EducationTile>> tilesObservable) {
        // With each source cut to take(1), combineLatest emits at most one filtered list, once
        // both sources have produced a value, and then completes. Later config or tile updates are
        // not seen, and if either source completes empty, nothing is emitted.
        return Observable.combineLatest(featureConfigObservable
                        .compose(RxUtils.subscribeIoObserveIo())
                        .take(1),
                tilesObservable
                        .compose(RxUtils.subscribeIoObserveIo())
                        .take(1),
                new Func2<FeatureConfig, List<EducationTile>, List<EducationTile>>() {
                    @Override
                    public List<EducationTile> call(FeatureConfig config, List<EducationTile> tiles) {
                        // Tiles tied to a feature are kept only if the device supports it; all others are kept.
                        Iterable $receiver$iv = tiles;
                        // A new list is built in input order, so the caller's tile list is never
                        // changed.
                        Collection destination$iv = new ArrayList();
                        for (Object element$iv : $receiver$iv) {
                            EducationTile tile = (EducationTile) element$iv;
                            boolean addTile = false;
                            String identifier = tile.getIdentifier();
                            // Identifiers are compared with null-safe equality, and the first
                            // matching branch decides. If two configured tiles share an
                            // identifier, only the earlier check applies.
                            if (Intrinsics.areEqual(identifier, educationTilesConfigurations.getFitnesstrackingTile().getIdentifier())) {
                                addTile = supportsSetting(config, SettingsFeature.Setting.CONTEXT_ENGINE);

                            } else if (Intrinsics.areEqual(identifier, educationTilesConfigurations.getTransparencyTile().getIdentifier())) {
                                // The transparency tile is gated on the touch-control macro flags,
                                // not on the audio transparency modes that the windshield tile
                                // below uses.
                                addTile = supportsOneOfMacroFlags(getTouchControls(), config);

                            } else if (Intrinsics.areEqual(identifier, educationTilesConfigurations.getHeadgesturesTile().getIdentifier())) {
                                addTile = supportsOneOfMacroFlags(getHeadGestures(), config);

                            } else if (Intrinsics.areEqual(identifier, educationTilesConfigurations.getAccesscontrolsTile().getIdentifier())) {
                                addTile = supportsSetting(config, SettingsFeature.Setting.MENU_3D);

                            } else if (Intrinsics.areEqual(identifier, educationTilesConfigurations.getWindshieldTile().getIdentifier())) {
                                Set modes;
                                // A null config, audio feature, transparency or mode set each
                                // yields false here instead of throwing.
                                AudioFeature audioFeature = config != null ? config.getAudioFeature() : null;
                                AudioFeature.Transparency transparency = audioFeature != null ? audioFeature.getTransparency() : null;
                                modes = transparency != null ? transparency.getModes() : null;
                                addTile = modes != null && modes.contains(AudioFeature.Transparency.Mode.WINDSHIELD);

                            } else if (Intrinsics.areEqual(identifier, educationTilesConfigurations.getTouchlockTile().getIdentifier())) {
                                addTile = supportsSetting(config, SettingsFeature.Setting.TOUCH_LOCK);

                            } else if (Intrinsics.areEqual(identifier, educationTilesConfigurations.getShortcutTile().getIdentifier())) {
                                // Both checks must pass: a device whose settings support MY_TAP
                                // but which lacks the MY_TAP_CONFIGURATION DEX type drops the
                                // shortcut tile.
                                addTile = supportsSetting(config, SettingsFeature.Setting.MY_TAP) &&
                                        supportsDexType(config, BleFeature.DexType.MY_TAP_CONFIGURATION);

                            } else if (Intrinsics.areEqual(identifier, educationTilesConfigurations.getTimeroutinesTile().getIdentifier())) {
                                addTile = supportsOneOfMacroFlags(getRoutines(), config);

                            } else if (Intrinsics.areEqual(identifier, educationTilesConfigurations.getMimiTile().getIdentifier())) {
                                AudioFeature audioFeature = config != null ? config.getAudioFeature() : null;
                                // Because of short-circuiting, the DEX type is queried only when
                                // an audio feature exists and reports Mimi hearing as available.
                                addTile = audioFeature != null && audioFeature.isMimiHearingAvailable() &&
                                        supportsDexType(config, BleFeature.DexType.MIMI_CONFIGURATION);

                            } else {
                                // Tiles that are not tied to any feature are always shown.
                                addTile = true;
                            }
                            if (addTile) {
                                destination$iv.add(element$iv);
                            }
                        }
                        // destination$iv is an ArrayList, so the raw cast to List holds.
                        return (List) destination$iv;
                    }
                }
        );
    }

    /**
     * A null config counts as unsupported; otherwise the config's settings feature gives the
     * answer.
     */
    private boolean supportsSetting(FeatureConfig config, SettingsFeature.Setting setting) {
        return config != null && config.getSettings().supports(setting);
    }

    /**
     * A null config counts as unsupported; otherwise the config's BLE feature decides whether the
     * DEX type is available.
     */
    private boolean supportsDexType(FeatureConfig config, BleFeature.DexType dexType) {
        return config != null && config.getBleFeature().supports(dexType);
    }

    /**
     * Returns true as soon as any flag the device reports is in the wanted set. For example,
     * reported {HEAD_NOD} against the head-gesture set gives true, while a null or empty reported
     * set gives false.
     */
    private boolean supportsOneOfMacroFlags(Set<? extends MacroFeature.MacroFlag> flags,
                                            FeatureConfig config) {
        MacroFeature macroFeature = (config != null) ? config.getMacroFeature() : null;
        Set<MacroFeature.MacroFlag> macroFlags = (macroFeature != null) ? macroFeature.getMacroFlags() : null;
        if (macroFlags != null) {
            for (MacroFeature.MacroFlag flag : macroFlags) {
                if (flags.contains(flag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Built on the first call to getHeadGestures by Kotlin's lazy, which synchronizes by default,
     * and then reused for this instance.
     */
    private final Lazy headGestures$delegate = LazyKt.lazy((Function0) HeadGesturesFlags.INSTANCE);

    private final EnumSet<MacroFeature.MacroFlag> getHeadGestures() {
        Lazy lazy = headGestures$delegate;
        KProperty property = delegatedProperties[0];
        return (EnumSet<MacroFeature.MacroFlag>) lazy.getValue();
    }

    /**
     * Filled on first use from TouchControlsFlags; read by the transparency tile check.
     */
    private final Lazy touchControls$delegate = LazyKt.lazy((Function0) TouchControlsFlags.INSTANCE);

    private final EnumSet<MacroFeature.MacroFlag> getTouchControls() {
        Lazy lazy = touchControls$delegate;
        KProperty property = delegatedProperties[1];
        return (EnumSet<MacroFeature.MacroFlag>) lazy.getValue();
    }

    /**
     * Filled on first use from RoutinesFlags; read by the time routines tile check.
     */
    private final Lazy routines$delegate = LazyKt.lazy((Function0) RoutinesFlags.INSTANCE);

    private final EnumSet<MacroFeature.MacroFlag> getRoutines() {
        Lazy lazy = routines$delegate;
        KProperty property = delegatedProperties[2];
        return (EnumSet<MacroFeature.MacroFlag>) lazy.getValue();
    }

    /**
     * Property descriptors are indexed 0, 1 and 2 for headGestures, touchControls and routines,
     * matching the index each getter reads.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeatureSetFilter.class), "headGestures", "getHeadGestures()Ljava/util/EnumSet;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeatureSetFilter.class), "touchControls", "getTouchControls()Ljava/util/EnumSet;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeatureSetFilter.class), "routines", "getRoutines()Ljava/util/EnumSet;")),
    };
}
