/*
 * A horizontal LinearLayout that the user drags sideways. On release it animates back to its
 * starting x. A global layout listener records that starting x once. onTouchEvent then moves the
 * view with the finger, reports a percentage progress to the swiping listener on each move, and
 * fires the swiped listener once when a threshold is crossed. Touches are consumed but ignored
 * until the origin is known and while the return animation runs.
 */
package com.rentenia.dash.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class TouchLockLayout extends LinearLayout {

    /**
     * True from ACTION_DOWN until UP or CANCEL. It keeps a second DOWN from resetting downX
     * mid-gesture.
     */
    private boolean touching;
    /**
     * Touch x relative to the view at DOWN. It stays fixed because the view moves along with the
     * finger.
     */
    private float downX;
    /**
     * Set by the return animation's start and end actions, so drags cannot begin while the view
     * slides back.
     */
    private boolean animating;
    /**
     * A value of 0 means the origin is unknown. The same value is used as the sentinel, so a view
     * laid out at x = 0 never records an origin.
     */
    private float originX = 0f;

    private OnSwipedListener swipedListener;
    private OnSwipingListener swipingListener;
    private boolean swipeTriggered;

    public TouchLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void setOnSwipedListener(OnSwipedListener listener) {
        this.swipedListener = listener;
    }

    public void setOnSwipingListener(OnSwipingListener listener) {
        this.swipingListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed here so the tree observer does not keep calling into a detached
        // view.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }

    // Remembers the initial x position once the layout has been placed
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
        // Only the first nonzero x is kept, so later layouts or the view's own drags do not move
        // the origin.
        if (originX == 0f) {
            originX = getX();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!animating) {
            if (originX != 0f) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN && !touching) {
                    touching = true;
                    downX = event.getX();
                    return true;
                } else if (touching) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        // event.getX() is relative to the view, so adding its offset from downX
                        // moves the view by the finger's movement since the last event.
                        setX(getX() + event.getX() - downX);
                        // Position relative to the origin, in percent
                        float progress;
                        if (getX() > originX) {
                            // With originX = 200: x = 300 gives 300 / 2 - 100 = 50 on the right,
                            // and x = 100 gives 100 / 2 = 50 on the left. At the origin itself the
                            // left formula yields 100.
                            progress = (getX() / (originX / 100f)) - 100f;
                        } else {
                            progress = getX() / (originX / 100f);
                        }
                        if (swipingListener != null) {
                            swipingListener.onSwiping(progress);
                        }
                        // Fires at most once per gesture, past 75 to the right or below 25 to the
                        // left. swipeTriggered resets on UP or CANCEL.
                        if (!swipeTriggered && swipedListener != null && (getX() > originX ? progress > 75f : progress < 25f)) {
                            swipedListener.onSwiped();
                            swipeTriggered = true;
                        }
                        return true;
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        touching = false;
                        swipeTriggered = false;
                        // The view slides back by its distance from the origin over 250 ms.
                        // onSwiping(0) is reported when the animation ends.
                        animate()
                                .translationXBy(-(getX() - originX))
                                .setDuration(250)
                                .withStartAction(() -> animating = true)
                                .withEndAction(() -> {
                                    animating = false;
                                    if (swipingListener != null) {
                                        swipingListener.onSwiping(0f);
                                    }
                                })
                                .start();
                        return true;
                    }
                }
                // Events other than a DOWN or the handled MOVE, UP and CANCEL cases end here, such
                // as a second DOWN during a gesture.
                return false;
            } else {
                // Touches are consumed until the origin is recorded, so no drag can start before
                // layout.
                return true;
            }
        }
        // Events during the return animation are also consumed and ignored.
        return true;
    }

    public interface OnSwipingListener {
        /**
         * The progress value follows the two scales shown in onTouchEvent and is 0 after the view
         * has returned.
         */
        void onSwiping(float progress);
    }

    public interface OnSwipedListener {
        void onSwiped();
    }
}
