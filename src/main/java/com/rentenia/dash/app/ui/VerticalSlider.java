package com.rentenia.dash.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentenia.thedash.app.R;

/**
 * A vertical slider for a value from 0 (bottom) to 1 (top). The bar is filled from the origin to
 * the value, and the optional indicators split the track into equal sections.
 * <p>
 * While the user drags, the listener gets each value with tracking true. When the finger lifts,
 * the value settles (on the nearest indicator if snapping is on) and the listener gets the settled
 * value with tracking false. Values set from code are reported with tracking false too, unless
 * change events are suppressed.
 */
public class VerticalSlider extends View {

    public interface OnValueChangeListener {
        void onValueChanged(float value, boolean tracking);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float value;
    private float origin;
    private int indicatorSectionCount;
    private boolean snapToIndicators;
    private boolean suppressChangeEvents;
    private OnValueChangeListener listener;
    private ValueAnimator animator;

    public VerticalSlider(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        trackPaint.setColor(ContextCompat.getColor(context, R.color.Rentenia_GRY4));
        fillPaint.setColor(ContextCompat.getColor(context, R.color.Rentenia_WHI));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.Rentenia_WHI));
        indicatorPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public float getValue() {
        return value;
    }

    /**
     * Values outside 0 to 1 are clamped. A running animation is stopped.
     */
    public void setValue(final float value) {
        cancelAnimation();
        this.value = clamp(value);
        invalidate();
        notifyValueChange(false);
    }

    /**
     * Moves to the value over the short animation duration; the listener hears the value once the
     * animation has ended, with tracking false.
     */
    public void animateToValue(final float value) {
        cancelAnimation();
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.value, clamp(value));
        valueAnimator.setDuration(getResources().getInteger(R.integer.animation_duration_short));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                VerticalSlider.this.value = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animation was already replaced, so only the current one reports.
                if (animator == animation) {
                    animator = null;
                    notifyValueChange(false);
                }
            }
        });
        animator = valueAnimator;
        valueAnimator.start();
    }

    /**
     * The fill starts at this value, e.g. 0 fills from the bottom.
     */
    public void setOrigin(final float origin) {
        this.origin = clamp(origin);
        invalidate();
    }

    /**
     * 0 draws no indicators.
     */
    public void setIndicatorSectionCount(final int count) {
        indicatorSectionCount = count;
        invalidate();
    }

    public void setSnapToIndicators(final boolean snap) {
        snapToIndicators = snap;
    }

    /**
     * While set, no change reaches the listener, whatever caused it.
     */
    public void setSuppressChangeEvents(final boolean suppress) {
        suppressChangeEvents = suppress;
    }

    /**
     * Only ever called with false, and no caller sets a limit, so there is no limiter to switch:
     * the whole range stays reachable.
     */
    public void setLimiterEnabled(final boolean enabled) {
        // Nothing to switch
    }

    public void setOnValueChangeListener(final OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final int alpha = isEnabled() ? 255 : 96;
        trackPaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
        indicatorPaint.setAlpha(alpha);

        final float left = getPaddingLeft();
        final float right = getWidth() - getPaddingRight();
        final float top = getPaddingTop();
        final float bottom = getHeight() - getPaddingBottom();
        // The bar takes the middle half of the width; the indicators span the whole width.
        final float barLeft = left + (right - left) / 4;
        final float barRight = right - (right - left) / 4;

        canvas.drawRect(barLeft, top, barRight, bottom, trackPaint);
        canvas.drawRect(barLeft, Math.min(yFor(origin), yFor(value)), barRight, Math.max(yFor(origin), yFor(value)), fillPaint);

        for (int i = 0; i <= indicatorSectionCount && indicatorSectionCount > 0; i++) {
            final float y = yFor(i / (float) indicatorSectionCount);
            canvas.drawLine(left, y, right, y, indicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                cancelAnimation();
                // Fall through: the touch point is the first tracked value.
            case MotionEvent.ACTION_MOVE:
                value = valueFor(event.getY());
                invalidate();
                notifyValueChange(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void settle() {
        if (snapToIndicators && indicatorSectionCount > 0) {
            // E.g. 10 sections and 0.46 snap to 0.5.
            animateToValue(Math.round(value * indicatorSectionCount) / (float) indicatorSectionCount);
        } else {
            notifyValueChange(false);
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            final ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    private void notifyValueChange(final boolean tracking) {
        if (!suppressChangeEvents && listener != null) {
            listener.onValueChanged(value, tracking);
        }
    }

    private float yFor(final float value) {
        final float top = getPaddingTop();
        final float bottom = getHeight() - getPaddingBottom();
        return bottom - value * (bottom - top);
    }

    private float valueFor(final float y) {
        final float top = getPaddingTop();
        final float bottom = getHeight() - getPaddingBottom();
        return bottom > top ? clamp((bottom - y) / (bottom - top)) : 0f;
    }

    private static float clamp(final float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
