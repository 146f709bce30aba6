/*
 * Supplies, as a no-argument function, the time macro flags that gate the time routines tile in
 * FeatureSetFilter.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import com.rentenia.dash.app.state.features.model.MacroFeature;

import java.util.EnumSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RoutinesFlags extends Lambda<EnumSet<MacroFeature.MacroFlag>> implements Function0<EnumSet<MacroFeature.MacroFlag>> {
    public static final RoutinesFlags INSTANCE = new RoutinesFlags();
    RoutinesFlags() {
        super(0);
    }

    @Override
    public final EnumSet<MacroFeature.MacroFlag> invoke() {
        // The device needs just one of these two flags for the tile to be kept.
        return EnumSet.of(MacroFeature.MacroFlag.INSERT_TIME, MacroFeature.MacroFlag.EVERY_HOUR_TIME);
    }
}
