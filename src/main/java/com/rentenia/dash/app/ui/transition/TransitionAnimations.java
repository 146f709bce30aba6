/*
 * Holds the screen transition animation sets and shared objects for the dashes animation.
 * getAnimationSpec maps the current section name, and for some the next one, to an AnimationSpec
 * of enter, exit, pop-enter and pop-exit animation resource ids. An unknown current section
 * returns null after a warning. contentOffsetProvider and batteryIndicatorProvider are static
 * instances that implement the offset and indicator interfaces DashesTransition reads.
 * storeScreenBounds turns a view's on-screen position and size into a Rect.
 */
package com.rentenia.dash.app.ui.transition;

import android.graphics.Rect;
import android.view.View;

import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.thedash.app.R;

/**
 * Utility class for transition animations used on screen transitions.
 *
 */
public final class TransitionAnimations {

    /**
     * All four ids are 0.
     */
    private static final AnimationSpec noAnimation = new AnimationSpec(0, 0, 0, 0);
    private static final AnimationSpec moveRightSpec = new AnimationSpec(R.anim.move_right_in, R.anim.move_left_out, R.anim.move_left_in, R.anim.move_right_out);
    private static final AnimationSpec moveVerticalSpec = new AnimationSpec(R.anim.move_bottom_in, R.anim.move_top_out, R.anim.move_top_in, R.anim.move_bottom_out);
    /**
     * Pop-enter id is 0 here; the other three are set.
     */
    private static final AnimationSpec moveBottomFadeSpec = new AnimationSpec(R.anim.move_bottom_in, R.anim.fade_out, 0, R.anim.move_bottom_out);
    private static final AnimationSpec fadeSpec = new AnimationSpec(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
    /**
     * Built with the two-argument constructor, so both pop ids are 0.
     */
    private static final AnimationSpec splashSpec = new AnimationSpec(R.anim.fade_in, R.anim.splash_out);

    public static final ContentOffsetProvider contentOffsetProvider = new ContentOffsetProvider();
    public static final BatteryIndicatorProvider batteryIndicatorProvider = new BatteryIndicatorProvider();
    /**
     * Public static slot for one DashesTransition instance.
     */
    public static DashesTransition dashesTransition;

    /**
     * Specifies the animations used for a transition.
     */
    public static class AnimationSpec {
        public final int enterAnimRes;
        public final int exitAnimRes;
        public final int popEnterAnimRes;
        public final int popExitAnimRes;

        /**
         * The four-argument constructor is private, so code outside this class can only build
         * specs whose pop ids are 0.
         */
        public AnimationSpec(int enterAnimRes, int exitAnimRes) {
            this(enterAnimRes, exitAnimRes, 0, 0);
        }

        private AnimationSpec(int enterAnimRes, int exitAnimRes, int popEnterAnimRes, int popExitAnimRes) {
            this.enterAnimRes = enterAnimRes;
            this.exitAnimRes = exitAnimRes;
            this.popEnterAnimRes = popEnterAnimRes;
            this.popExitAnimRes = popExitAnimRes;
        }
    }

    /**
     * Provides an offset of the content inside the app's main view.
     *
     * This allows for the dashes animation to match also with the offset of a UI element.
     * For example, the dashes view might be at the top, but the UI has an action bar, which would
     * shift the content of the UI by a certain number of pixels to the bottom.
     */
    public static class ContentOffsetProvider implements UiContentOffsetProvider {

        /**
         * Both offsets start at zero until setOffset is called.
         */
        private int offsetX = 0;
        private int offsetY = 0;

        @Override
        public int getOffsetX() {
            return offsetX;
        }

        @Override
        public int getOffsetY() {
            return offsetY;
        }

        /**
         * Sets both axes together; a transition reads them when its animations start, so the
         * offset must be set before then.
         */
        public void setOffset(int x, int y) {
            offsetX = x;
            offsetY = y;
        }

    }

    /**
     * Provides access to the dashes view to be used for transition animations.
     */
    public static class BatteryIndicatorProvider implements TransitionDashesProvider {

        private DashBatteryIndicator indicator;

        /**
         * Passing null clears the indicator. Otherwise the view is prepared: pending animations
         * are cleared and automatic battery updates stop, so the levels a transition sets stay in
         * place. The pivot moves to the top-left corner, so scaling grows from the same point the
         * translation positions.
         */
        public void setIndicator(DashBatteryIndicator indicator) {
            this.indicator = indicator;

            final DashBatteryIndicator dashes = this.indicator;
            if (dashes != null) {
                dashes.clearAnimations();
                dashes.setAutoUpdateBatteryLevels(false);
                dashes.setPivotX(0);
                dashes.setPivotY(0);
            }
        }

        @Override
        public DashBatteryIndicator getIndicator() {
            return indicator;
        }

    }

    public static AnimationSpec getFadeSpec() {
        return fadeSpec;
    }

    /**
     * A null currentSection throws NullPointerException in the string switch, and nextSection must
     * be non-null for the sections that compare it.
     */
    public static AnimationSpec getAnimationSpec(String currentSection, String nextSection) {
        AnimationSpec animSpec = null;

        switch (currentSection) {
            case "activities home":
            case "macros":
            case "sound":
            case "profile":
            case "settings essence":
            case "service":
                animSpec = moveVerticalSpec;
                break;
            case "unit settings":
            case "user manual":
            case "contact form":
            case "my chats":
            case "about device":
            case "ticket detail":
            case "ticket sent":
            case "terms of service":
            case "open source licenses":
            case "legal notices":
            case "privacy policy":
            case "activity session review":
            case "tutorial videos":
            case "education tiles list":
            case "touch lock":
            case "alexa":
            case "head gestures":
            case "touch controls":
            case "routines":
            case "my tap configuration":
            case "context engine":
            case "3d menu":
            case "analytics":
            case "mimi configuration":
                animSpec = moveRightSpec;
                break;
            case "activities essence":
                // Leaving for home moves vertically; leaving for any other section moves sideways.
                if (nextSection.equals("home")) {
                    animSpec = moveVerticalSpec;
                } else {
                    animSpec = moveRightSpec;
                }
                break;
            case "ticket type selection":
            case "rate the app":
            case "firmware change log":
            case "setup profile":
            case "calibration":
            case "activity session delete":
                animSpec = moveBottomFadeSpec;
                break;
            case "home":
                // Next sections other than these three leave the result null, and unlike the
                // default case no warning is logged.
                switch (nextSection) {
                    case "splash":
                        // A fresh instance with the same ids as splashSpec.
                        animSpec = new AnimationSpec(R.anim.fade_in, R.anim.splash_out);
                        break;
                    case "wizard lets get started":
                        animSpec = moveVerticalSpec;
                        break;
                    case "education tile detail":
                        animSpec = fadeSpec;
                        break;
                }
                break;
            case "education tile detail":
            case "email registration":
            case "alexa_dash_controls":
            case "quickstart":
                animSpec = fadeSpec;
                break;
            case "wizard lets get started":
                switch (nextSection) {
                    case "splash":
                        animSpec = splashSpec;
                        break;
                    default:
                        animSpec = fadeSpec;
                        break;
                }
                break;
            case "wizard insertion":
            case "wizard locations":
            case "korean checkbox":
            case "wizard bluetooth":
                animSpec = noAnimation;
                break;
            default:
                // Unknown sections fall through with a warning and the method returns null.
                timber.log.Timber.w("No animation is defined for the section '%s'", currentSection);
                break;
        }

        return animSpec;
    }

    /**
     * Example: a view whose top-left is at (10, 40) on screen and whose size is 100x50 gives left
     * 10, top 40, right 110, bottom 90.
     */
    public static void storeScreenBounds(View view, Rect bounds) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        bounds.left = loc[0];
        bounds.right = loc[0] + view.getWidth();
        bounds.top = loc[1];
        bounds.bottom = loc[1] + view.getHeight();
    }

}
