package com.rentenia.dash.app.ui.transition;

import com.rentenia.dash.app.ui.DashBatteryIndicator;

/**
 * Provides access to a dashes view used for animations.
 */
public interface TransitionDashesProvider {
    /**
     * May return null; DashesTransition then skips the animation and only runs the callbacks.
     */
    DashBatteryIndicator getIndicator();
}
