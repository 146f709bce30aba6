package com.rentenia.dash.app.ui.transition;

/**
 * Provides the current offset of the ui to support animations matching with the ui.
 */
public interface UiContentOffsetProvider {
    /**
     * Pixels that DashesTransition subtracts from screen bounds before animating the dashes.
     */
    int getOffsetX();
    int getOffsetY();
}
