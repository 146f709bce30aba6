/*
 * Immutable pair of a bonding security mode and a UI side, both int constants declared in
 * BondingFeatureState, with a readable toString.
 */
package com.rentenia.dash.app.state.features.bonding;

import com.rentenia.dash.app.state.features.bonding.BondingFeatureState.Security;
import com.rentenia.dash.app.state.features.bonding.BondingFeatureState.UiSide;

final public class BondingFeatureConfig {

    @UiSide
    final public int side;

    @Security
    final public int security;

    public BondingFeatureConfig(
            @Security final int security,
            @UiSide final int side) {
        this.security = security;
        this.side = side;
    }

    @Override
    public String toString() {
        return "BondingFeatureConfig{" +
                "security=" + securityIntToString(security) +
                ", side=" + uiSideToString(side) +
                '}';
    }

    /**
     * Translates a Security constant to its name. Any int outside the three declared constants
     * throws IllegalArgumentException, so toString fails for such a config.
     */
    private static String securityIntToString(@Security final int security) {
        switch (security) {
            case Security.NONE: {
                return "NONE";
            }
            case Security.PIN: {
                return "PIN";
            }
            case Security.JUST_WORKS: {
                return "JUST_WORKS";
            }
        }
        throw new IllegalArgumentException("no translation for: " + security);
    }

    /**
     * Same translation for UiSide; only LEFT and RIGHT have names.
     */
    private static String uiSideToString(@UiSide final int uiSide) {
        switch (uiSide) {
            case UiSide.LEFT:
                return "LEFT";
            case UiSide.RIGHT:
                return "RIGHT";
        }
        throw new IllegalArgumentException("no translation for: " + uiSide);
    }

}
