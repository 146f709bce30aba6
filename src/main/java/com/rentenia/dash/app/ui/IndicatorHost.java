package com.rentenia.dash.app.ui;

import android.graphics.Rect;

import com.rentenia.dash.app.ui.transition.TransitionAnimations;

/**
 * A screen that shows a battery indicator. BatteryIndicatorController hides and shows it around
 * the dashes transitions and reads its properties as a transition's start or end point.
 */
public interface IndicatorHost {

    void setIndicatorViewVisible();

    void setIndicatorViewInvisible();

    IndicatorViewProperties getIndicatorViewProperties();

    /**
     * The indicator's state at construction time: its screen bounds, alpha, the left (unit 0) and
     * right (unit 1) battery levels and the dash edition.
     */
    class IndicatorViewProperties {
        private final Rect bounds = new Rect();
        private final float alpha;
        private final DashBatteryIndicator.BatteryLevel leftBatteryLevel;
        private final DashBatteryIndicator.BatteryLevel rightBatteryLevel;
        private final int dashEdition;

        public IndicatorViewProperties(DashBatteryIndicator indicator) {
            TransitionAnimations.storeScreenBounds(indicator, bounds);
            alpha = indicator.getAlpha();
            leftBatteryLevel = indicator.getBatteryLevel(0);
            rightBatteryLevel = indicator.getBatteryLevel(1);
            dashEdition = indicator.getDashEdition();
        }

        public Rect getBounds() {
            return bounds;
        }

        public float getAlpha() {
            return alpha;
        }

        public DashBatteryIndicator.BatteryLevel getLeftBatteryLevel() {
            return leftBatteryLevel;
        }

        public DashBatteryIndicator.BatteryLevel getRightBatteryLevel() {
            return rightBatteryLevel;
        }

        public int getDashEdition() {
            return dashEdition;
        }
    }
}
