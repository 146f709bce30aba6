/*
 * Supplies, as a no-argument function, the music on/off macro flags that FeatureSetFilter uses to
 * gate the transparency tile.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import com.rentenia.dash.app.state.features.model.MacroFeature;

import java.util.EnumSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TouchControlsFlags extends Lambda<EnumSet<MacroFeature.MacroFlag>> implements Function0<EnumSet<MacroFeature.MacroFlag>> {
    public static final TouchControlsFlags INSTANCE = new TouchControlsFlags();
    TouchControlsFlags() {
        super(0);
    }

    @Override
    public final EnumSet<MacroFeature.MacroFlag> invoke() {
        // Matching either flag is enough, since supportsOneOfMacroFlags stops at the first hit.
        return EnumSet.of(MacroFeature.MacroFlag.PAUSE_MUSIC_AT_ON, MacroFeature.MacroFlag.PLAY_MUSIC_AT_OFF);
    }
}
