/*
 * Supplies, as a no-argument function, the head-gesture macro flags that FeatureSetFilter checks
 * before keeping the head gestures tile.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import com.rentenia.dash.app.state.features.model.MacroFeature;

import java.util.EnumSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HeadGesturesFlags extends Lambda<EnumSet<MacroFeature.MacroFlag>> implements Function0<EnumSet<MacroFeature.MacroFlag>> {
    public static final HeadGesturesFlags INSTANCE = new HeadGesturesFlags();
    HeadGesturesFlags() {
        // Arity 0 marks this as a function taking no arguments.
        super(0);
    }

    @Override
    public final EnumSet<MacroFeature.MacroFlag> invoke() {
        // Builds a new EnumSet on each call; the lazy holder in FeatureSetFilter calls it once per
        // filter instance.
        return EnumSet.of(MacroFeature.MacroFlag.HEAD_SHAKE_SONG,
                MacroFeature.MacroFlag.HEAD_NOD,
                MacroFeature.MacroFlag.HEAD_SHAKE,
                MacroFeature.MacroFlag.HEAD_GESTURE_ANSWER,
                MacroFeature.MacroFlag.SHUFFLE);
    }
}
