/*
 * Shows the left and right units as images with a coloured battery overlay on each. Outside the
 * layout editor, and when the bridge reports a device, the constructor picks images for the device
 * edition and subscribes to the two unified level streams and to the left unit's connected flag.
 * Each level percentage is mapped to a BatteryLevel, and the matching drawable is swapped into an
 * ImageSwitcher. Subscriptions follow attach, detach and the auto-update flag. Touches on either
 * unit can be routed to a click listener.
 */
package com.rentenia.dash.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.thedash.app.R;

import rx.Subscription;
import timber.log.Timber;

public class DashBatteryIndicator extends FrameLayout {

    public DashBatteryIndicator(final Context context) {
        this(context, null);
    }

    public DashBatteryIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBatteryIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DashBatteryIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    @BindView(R.id.left_dash)
    View leftDash;
    @BindView(R.id.right_dash)
    View rightDash;

    @BindView(R.id.left_dash_overlay)
    ImageSwitcher leftOverlay;
    @BindView(R.id.right_dash_overlay)
    ImageSwitcher rightOverlay;

    /**
     * Both fields are null until the first setBatteryLevel call for that unit, so the first call
     * always loads an image, even for EMPTY.
     */
    private BatteryLevel leftLevel;
    private BatteryLevel rightLevel;

    private Subscription leftLevelSubscription;
    private Subscription rightLevelSubscription;
    private Subscription leftConnectedSubscription;

    private boolean autoUpdateBatteryLevels = true;

    /**
     * Starts at 0, which selects the default image pair in setDashEdition.
     */
    private int dashEdition = 0;

    private void initViews(final Context context) {
        inflate(context, R.layout.dash_battery_indicator, this);
        ButterKnife.bind(this);

        // Must be done *after* ButterKnife.bind()
        final ViewSwitcher.ViewFactory viewFactory =
                () -> {
                    final ImageView view = new ImageView(getContext());
                    view.setAdjustViewBounds(true);
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    return view;
                };
        rightOverlay.setFactory(viewFactory);
        leftOverlay.setFactory(viewFactory);

        // In the layout editor, or with no connected device, nothing is subscribed here and the
        // default images stay.
        if (!isInEditMode() && DashBridge.hasDevice()) {
            setDashEdition(DashBridge.INSTANCE.connectionState.device.get().getEdition());
            // The first image is shown without the in and out animations.
            rightOverlay.setAnimateFirstView(false);
            leftOverlay.setAnimateFirstView(false);
            subscribeBatteryLevels();
        }
    }

    /**
     * Edition 1 and edition 2 each select their own image pair, and any other value selects the
     * default pair. The casts require the bound leftDash and rightDash views to be ImageViews in
     * the inflated layout.
     */
    public void setDashEdition(final int edition) {
        dashEdition = edition;

        final int leftResource;
        final int rightResource;
        switch (dashEdition) {
        case 1:
            leftResource = R.drawable.dash_left_white;
            rightResource = R.drawable.dash_right_white;
            break;
        case 2:
            leftResource = R.drawable.dash_starkey_left;
            rightResource = R.drawable.dash_starkey_right;
            break;
        default:
            leftResource = R.drawable.dash_left;
            rightResource = R.drawable.dash_right;
            break;
        }
        ((ImageView) leftDash).setImageResource(leftResource);
        ((ImageView) rightDash).setImageResource(rightResource);
    }

    public int getDashEdition() {
        return dashEdition;
    }

    private void subscribeBatteryLevels() {
        // Drops any earlier subscriptions first. This method runs from the constructor and again
        // on attach, and each call would otherwise add a second set. The levels arrive on the
        // Bluetooth threads; the dashes are views, so they are updated on the main thread.
        unsubscribeBatteryLevels();

        leftLevelSubscription = DashBridge.INSTANCE.battery.leftLevelUnified.observeOnMain().subscribe(
                (value) -> onLevelChanged(0, value)
        );
        rightLevelSubscription = DashBridge.INSTANCE.battery.rightLevelUnified.observeOnMain().subscribe(
                (value) -> onLevelChanged(1, value)
        );
        // The left unit's connected state is read from the right unit's state info. Nulls are
        // filtered out because the value is unboxed into a boolean parameter.
        leftConnectedSubscription = DashBridge.INSTANCE.stateInfos.right.leftUnitConnected.observeOnMain()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe((value) -> setLeftDashConnected(value));
    }

    private void unsubscribeBatteryLevels() {
        RxUtils.unsubscribeAll(leftConnectedSubscription, leftLevelSubscription, rightLevelSubscription);
        // Clearing the fields keeps a later unsubscribe from acting on subscriptions that were
        // already dropped.
        leftLevelSubscription = rightLevelSubscription = leftConnectedSubscription = null;
    }

    /**
     * After this call, later overlay image changes are shown without any transition.
     */
    public void clearAnimations() {
        rightOverlay.setInAnimation(null);
        rightOverlay.setOutAnimation(null);
        leftOverlay.setInAnimation(null);
        leftOverlay.setOutAnimation(null);
    }

    /**
     * Unit 0 is left and unit 1 is right. Any other unit logs an error and returns null. A unit
     * whose level has never been set also returns null.
     */
    public BatteryLevel getBatteryLevel(final int unit) {
        final BatteryLevel result;
        switch (unit) {
        case 0:
            result = leftLevel;
            break;
        case 1:
            result = rightLevel;
            break;
        default:
            result = null;
            Timber.e("Unsupported dash unit %d", unit);
            break;
        }
        return result;
    }

    /**
     * A null level is stored as EMPTY. The identity check skips work when the level is unchanged.
     * A unit other than 0 or 1 leaves both levels and both overlays untouched.
     */
    public void setBatteryLevel(final int unit, final BatteryLevel level) {
        ImageSwitcher switcher = null;

        final BatteryLevel param = level == null ? BatteryLevel.EMPTY : level;
        switch (unit) {
        case 0:
            if (param == leftLevel) {
                // Skip loading the image, if the level hasn't changed
                return;
            }
            leftLevel = param;
            switcher = leftOverlay;
            break;
        case 1:
            if (param == rightLevel) {
                // Skip loading the image, if the level hasn't changed
                return;
            }
            rightLevel = param;
            switcher = rightOverlay;
            break;
        }
        if (switcher != null) {
            switcher.setImageResource(param.imageForUnit(unit));
        }
    }

    /**
     * Percentages from 1 to 24 give LOW, 25 to 34 give MEDIUM, 35 to 94 give ALMOST_FULL, and 95
     * or more give FULL. For example, 30 becomes MEDIUM. Zero, a negative value or null gives
     * EMPTY.
     */
    private void onLevelChanged(final int unit, final Integer percentage) {
        BatteryLevel level = BatteryLevel.EMPTY;
        // The left unit's level is shown as empty while it is reported as disconnected.
        if (unit != 0 || DashBridge.INSTANCE.stateInfos.right.leftUnitConnected.get() != Boolean.FALSE) {
            if (percentage != null) {
                final int value = percentage;
                if (value > 0) {
                    if (value <= 24) {
                        level = BatteryLevel.LOW;
                    } else if (value <= 34) {
                        level = BatteryLevel.MEDIUM;
                    } else if (value <= 94) {
                        level = BatteryLevel.ALMOST_FULL;
                    } else {
                        level = BatteryLevel.FULL;
                    }
                }
            }
        }

        setBatteryLevel(unit, level);
    }

    /**
     * On reconnect the left level is recomputed from the stream's current value, because the level
     * may not emit again. A disconnect is not handled here, so the shown level stays until the
     * next level value arrives.
     */
    private void setLeftDashConnected(final boolean connected) {
        if (connected) {
            onLevelChanged(0, DashBridge.INSTANCE.battery.leftLevelUnified.get());
        }
    }

    /**
     * Only a change in value has an effect. Turning it on subscribes at once, and
     * onAttachedToWindow also checks this flag.
     */
    public void setAutoUpdateBatteryLevels(final boolean newValue) {
        if (autoUpdateBatteryLevels == newValue) {
            return;
        }

        autoUpdateBatteryLevels = newValue;
        if (newValue) {
            subscribeBatteryLevels();
        } else {
            unsubscribeBatteryLevels();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing again here is harmless, because subscribeBatteryLevels first drops any
        // earlier set.
        if (!isInEditMode() && autoUpdateBatteryLevels) {
            subscribeBatteryLevels();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This runs whatever the auto-update flag is, so a detached view holds no subscriptions.
        unsubscribeBatteryLevels();
    }

    /**
     * The listener fires on ACTION_DOWN, not on release. Moves return false and every other action
     * is consumed. An unknown unit or a null listener leaves any earlier touch listener in place.
     */
    public void setDashClickListener(final int unit, final OnClickListener listener) {
        final View view;
        switch (unit) {
        case 0:
            view = leftDash;
            break;
        case 1:
            view = rightDash;
            break;
        default:
            view = null;
            break;
        }

        if ((view != null) && (listener != null)) {
            view.setOnTouchListener(
                    (view1, motionEvent) -> {
                        if (motionEvent.getAction() == android.view.MotionEvent.ACTION_MOVE) {
                            return false;
                        } else if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                            listener.onClick(view);
                        }
                        return true;
                    }
            );
        }
    }

    /**
     * Each level carries one drawable per unit. EMPTY carries 0 for both.
     */
    public enum BatteryLevel {
        FULL(R.drawable.dash_left_blue, R.drawable.dash_right_blue),
        ALMOST_FULL(R.drawable.dash_left_green, R.drawable.dash_right_green),
        MEDIUM(R.drawable.dash_left_yellow, R.drawable.dash_right_yellow),
        LOW(R.drawable.dash_left_red, R.drawable.dash_right_red),
        EMPTY(0, 0);

        final int imageLeft;
        final int imageRight;

        BatteryLevel(final int imageLeft, final int imageRight) {
            this.imageLeft = imageLeft;
            this.imageRight = imageRight;
        }

        /**
         * Unit 0 returns the left image and unit 1 the right. Any other unit logs an error and
         * returns 0.
         */
        public int imageForUnit(final int unit) {
            final int result;
            switch (unit) {
            case 0:
                result = imageLeft;
                break;
            case 1:
                result = imageRight;
                break;
            default:
                result = 0;
                Timber.e("Unsupported dash unit %d", unit);
                break;
            }
            return result;
        }
    }
}
