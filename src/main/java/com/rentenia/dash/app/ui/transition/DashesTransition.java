/*
 * Animates the dashes battery indicator from a source rectangle to a target view or rectangle,
 * moving, scaling and fading it in one AnimatorSet. The constructor sets the indicator's edition
 * and both battery levels. Either start overload captures the target bounds and alpha and runs the
 * animation at most once per instance. Both rectangles are shifted by the content offset. The
 * indicator is snapped onto the source bounds, then animated so its width matches the target,
 * centred vertically. Constructor callbacks run before those passed to start; with no indicator
 * they all run at once with no animation, and finish jumps a running animation to its end.
 */
package com.rentenia.dash.app.ui.transition;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rentenia.dash.app.ui.DashBatteryIndicator;

/**
 * Implements a dashes transition from one view to another.
 */
public final class DashesTransition {

    private final UiContentOffsetProvider offsetProvider;
    private final TransitionDashesProvider dashesProvider;
    private final Function0<Unit> onStartCallback;
    private final Function0<Unit> onEndCallback;
    private final TimeInterpolator interpolator;

    /**
     * Holds the caller's Rect itself; startAnimations offsets it in place.
     */
    private final Rect sourceBounds;
    private final float sourceAlpha;
    /**
     * Makes the transition one-shot; later start calls return without effect.
     */
    private boolean started;
    /**
     * Adapter-owned Rect; the start overloads write into it, so offsetting and insetting never
     * touch a caller's Rect.
     */
    private Rect targetBounds = new Rect();
    /**
     * Alpha the indicator fades to.
     */
    private float currentAlpha = 1.0f;
    /**
     * Non-null while an animation started here has not been forced to finish.
     */
    private AnimatorSet animatorSet;

    public DashesTransition(
            Rect sourceViewBounds,
            float sourceViewAlpha,
            DashBatteryIndicator.BatteryLevel leftDashBattery,
            DashBatteryIndicator.BatteryLevel rightDashBattery,
            int dashEdition,
            TimeInterpolator interpolator,
            UiContentOffsetProvider uiContentOffsetProvider,
            TransitionDashesProvider transitionDashesProvider,
            Function0<Unit> onStartCallback,
            Function0<Unit> onEndCallback
    ) {
        // Each check throws when the argument is null.
        Intrinsics.checkParameterIsNotNull(sourceViewBounds, "sourceViewBounds");
        Intrinsics.checkParameterIsNotNull(uiContentOffsetProvider, "uiContentOffsetProvider");
        Intrinsics.checkParameterIsNotNull(transitionDashesProvider, "transitionDashesProvider");
        this.offsetProvider = uiContentOffsetProvider;
        this.dashesProvider = transitionDashesProvider;
        this.onStartCallback = onStartCallback;
        this.onEndCallback = onEndCallback;
        this.interpolator = interpolator;

        sourceBounds = sourceViewBounds;
        sourceAlpha = sourceViewAlpha;

        DashBatteryIndicator batteryIndicator = transitionDashesProvider.getIndicator();
        // Slot 0 takes the left battery level and slot 1 the right.
        if (batteryIndicator != null) {
            batteryIndicator.setDashEdition(dashEdition);
            batteryIndicator.setBatteryLevel(0, leftDashBattery);
            batteryIndicator.setBatteryLevel(1, rightDashBattery);
        }
    }

    public final void start(View targetView, long duration, Function0<Unit> onStart, Function0<Unit> onEnd) {

        Intrinsics.checkParameterIsNotNull(targetView, "targetView");

        if (started) return;

        started = true;

        // Remember the target view's screen bounds and alpha.
        TransitionAnimations.storeScreenBounds(targetView, targetBounds);
        // The target view's alpha becomes the end alpha of the fade.
        currentAlpha = targetView.getAlpha();

        startAnimations(duration, onStart, onEnd);
    }


    public final void start(Rect targetBounds, float targetAlpha, long duration, Function0<Unit> onStart, Function0<Unit> onEnd) {

        Intrinsics.checkParameterIsNotNull(targetBounds, "targetBounds");

        if (started) return;

        started = true;
        // Copied rather than stored, so the offset and inset applied later leave the caller's Rect
        // unchanged.
        this.targetBounds.set(targetBounds);
        currentAlpha = targetAlpha;

        startAnimations(duration, onStart, onEnd);
    }


    public final void finish() {
        if (animatorSet != null) {
            timber.log.Timber.d("Forcing dashes transition to finish.");
            //noinspection ConstantConditions, Verified above the instance of the animatorSet exists.
            animatorSet.end();
            animatorSet = null;
        }
    }

    private void startAnimations(long duration, final Function0<Unit> onStart, final Function0<Unit> onEnd) {
        int offsetX = offsetProvider.getOffsetX();
        int offsetY = offsetProvider.getOffsetY();

        final DashBatteryIndicator indicator = dashesProvider.getIndicator();
        // Without an indicator, all four callbacks run immediately in start/end order, so callers
        // waiting on onEnd are not left hanging.
        if (indicator == null) {
            if (onStartCallback != null) {
                onStartCallback.invoke();
            }
            if (onStart != null) {
                onStart.invoke();
            }
            if (onEndCallback != null) {
                onEndCallback.invoke();
            }
            if (onEnd != null) {
                onEnd.invoke();
            }
            return;
        }

        // Compensate UI offset.
        sourceBounds.offset(-offsetX, -offsetY);
        targetBounds.offset(-offsetX, -offsetY);

        // Places and scales the indicator on the source bounds so the animation starts from there.
        applyBoundsTo(indicator, sourceBounds);

        // Scale that makes the indicator as wide as the target; the leftover height is split above
        // and below. Example: width 200, height 60, target 100x80 gives scale 0.5, new height 30,
        // inset 50, so 25 px comes off top and bottom.
        float dstScale = targetBounds.width() / (float) indicator.getWidth();
        float dashNewHeight = dstScale * indicator.getHeight();
        int dashesInset = (int) (targetBounds.height() - dashNewHeight);
        targetBounds.inset(0, dashesInset / 2);

        final ObjectAnimator xAnimator = ObjectAnimator.ofFloat(indicator, "translationX", sourceBounds.left, targetBounds.left);
        final ObjectAnimator yAnimator = ObjectAnimator.ofFloat(indicator, "translationY", sourceBounds.top, targetBounds.top);
        // Start scales are the values applyBoundsTo just set.
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(indicator, "scaleX", indicator.getScaleX(), dstScale);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(indicator, "scaleY", indicator.getScaleY(), dstScale);
        // Fades from the source alpha to the target alpha.
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(indicator, "alpha", sourceAlpha, currentAlpha);

        yAnimator.setDuration(duration);
        xAnimator.setDuration(duration);
        scaleXAnimator.setDuration(duration);
        scaleYAnimator.setDuration(duration);
        alphaAnimator.setDuration(duration);

        animatorSet = new AnimatorSet();

        TimeInterpolator interpolator = this.interpolator;

        // A null interpolator falls back to linear timing.
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }

        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, xAnimator, yAnimator, alphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                // Shown only while animating and hidden again when the animation ends.
                indicator.setVisibility(View.VISIBLE);
                if (onStartCallback != null) {
                    onStartCallback.invoke();
                }
                if (onStart != null) {
                    onStart.invoke();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                indicator.setVisibility(View.INVISIBLE);
                if (onEndCallback != null) {
                    onEndCallback.invoke();
                }
                if (onEnd != null) {
                    onEnd.invoke();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Uses the width ratio for both axes, so the indicator keeps its aspect ratio: a 50 px wide
     * view placed on 100 px wide bounds is scaled by 2.
     */
    private void applyBoundsTo(View view, Rect bounds) {
        view.setTranslationX(bounds.left);
        view.setTranslationY(bounds.top);

        float widthRatio = bounds.width() / (float) view.getWidth();

        view.setScaleX(widthRatio);
        view.setScaleY(widthRatio);
    }

}
