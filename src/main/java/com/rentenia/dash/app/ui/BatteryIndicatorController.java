/*
 * Keeps the battery indicator view in step with the device connection and hands the indicator's
 * on-screen state to a dashes transition that all controllers share through the static
 * TransitionAnimations.dashesTransition. The constructor schedules any transition already pending
 * to start after the first layout. subscribe and unsubscribe bracket a connection stream that
 * shows or hides the indicator. updateIndicator publishes a new transition built from the current
 * view, and release finishes that transition and detaches the host. Once detached, the delegate
 * stays null, and every method and callback that calls the host checks it for null first.
 */
package com.rentenia.dash.app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rentenia.dash.app.ui.transition.TransitionAnimations;
import com.rentenia.dash.app.ui.transition.DashesTransition;
import com.rentenia.dash.app.ui.transition.TransitionDashesProvider;
import com.rentenia.dash.app.ui.transition.UiContentOffsetProvider;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.thedash.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Controller class used for maintaining the battery indicator animation and state.
 * <p>
 * Any of the instances can trigger animations. The knowledge of "ownership" of the current animation
 * is shared by static variable in TransitionAnimations class.
 * <p>
 * Starts the pending animation towards the battery indicator once the view has been laid out.
 */
public final class BatteryIndicatorController {
    /**
     * Controller for the battery indicator. Any instance may start or finish the shared pending
     * transition held in TransitionAnimations.dashesTransition, so none of them owns it exclusively.
     */
    private final DashBridge bridge;
    /**
     * Receives the show and hide calls and supplies the view properties. It is set to null by
     * release or by ClearDelegateAction, and after that those calls are skipped.
     */
    private IndicatorHost delegate;
    private boolean connected = true;
    /**
     * Starts true, so updateIndicator and the layout listener work before the first connection
     * event. After a disconnect it is false, which stops both from starting or publishing a
     * transition.
     */
    private boolean active = true;

    private Subscription subscription;

    /**
     * A pending transition is not started here. The listener waits for layout so that the bounds
     * it reads are measured, and its duration comes from the short animation resource.
     */
    public BatteryIndicatorController(final View view, IndicatorHost batteryViewDelegate, DashBridge bridge) {
        this.bridge = bridge;
        this.delegate = batteryViewDelegate;
        DashesTransition animation = TransitionAnimations.dashesTransition;

        if (animation != null) {
            int duration = view.getResources().getInteger(R.integer.animation_duration_short);
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer != null) {
                observer.addOnGlobalLayoutListener(new IndicatorLayoutListener(animation, duration, this, view));
            }
        }
    }

    /**
     * Static accessors let IndicatorLayoutListener read private state. They are called when the
     * callback runs, so they reflect a later release or disconnect.
     */
    public static final IndicatorHost getDelegate(BatteryIndicatorController controller) {
        return controller.delegate;
    }

    public static final boolean isActive(BatteryIndicatorController controller) {
        return controller.active;
    }

    public final void subscribe() {
        subscription = observeConnection();
    }

    public final void unsubscribe() {
        RxUtils.unsubscribeAll(subscription);
        subscription = null;
    }

    private Subscription observeConnection() {
        // Null states are dropped, and each remaining status becomes a connecting-or-connected
        // Boolean. Delivery then moves to the main thread because the handler touches views.
        return bridge.connectionState.state.observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .map(ConnectedStateFilter.INSTANCE)
                .compose(RxUtils.observeOnMainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnected) {
                        if (isConnected) {
                            // While a transition is pending, the indicator is left for that
                            // transition's show callback to reveal, so it does not appear before
                            // the animation arrives.
                            if (TransitionAnimations.dashesTransition == null) {
                                IndicatorHost host = delegate;
                                if (host != null) {
                                    host.setIndicatorViewVisible();
                                }
                            }
                            active = true;
                            connected = true;
                        } else {
                            IndicatorHost host = delegate;
                            if (host != null) {
                                host.setIndicatorViewInvisible();
                            }
                            active = false;
                            connected = false;
                            // Clearing the shared transition on disconnect means any controller
                            // constructed afterwards finds nothing pending to schedule.
                            TransitionAnimations.dashesTransition = null;
                        }
                    }
                });
    }

    /**
     * Snapshots bounds, alpha, both battery levels and the edition into a new shared
     * DashesTransition, replacing any pending one. Nothing happens while inactive or when the host
     * or its properties are missing.
     */
    public final void updateIndicator() {
        if (active) {
            IndicatorHost host = delegate;
            if (host != null) {
                IndicatorHost.IndicatorViewProperties props = host.getIndicatorViewProperties();
                if (props != null) {
                    Rect bounds = props.getBounds();
                    float alpha = props.getAlpha();
                    DashBatteryIndicator.BatteryLevel left = props.getLeftBatteryLevel();
                    DashBatteryIndicator.BatteryLevel right = props.getRightBatteryLevel();
                    int edition = props.getDashEdition();
                    TransitionAnimations.ContentOffsetProvider offsetProvider = TransitionAnimations.contentOffsetProvider;
                    TransitionAnimations.BatteryIndicatorProvider indicatorProvider = TransitionAnimations.batteryIndicatorProvider;
                    // Both callbacks are bound to this instance, so they act on the indicator that
                    // created the transition, whichever controller later runs it.
                    Function0<Unit> hideAction = new HideIndicatorAction();
                    Function0<Unit> clearAction = new ClearDelegateAction();
                    TransitionAnimations.dashesTransition = new DashesTransition(bounds, alpha, left, right, edition, null,
                            (UiContentOffsetProvider) offsetProvider, (TransitionDashesProvider) indicatorProvider, hideAction, clearAction);
                }
            }
        }
    }

    /**
     * Finishes whatever transition is currently shared, which another controller may have created,
     * and then detaches the host.
     */
    public final void release() {
        DashesTransition animation = TransitionAnimations.dashesTransition;
        if (animation != null) {
            animation.finish();
        }
        delegate = null;
    }

    /**
     * Handed to the transition. It hides this controller's indicator, or does nothing once the
     * host is detached.
     */
    private final class HideIndicatorAction extends Lambda<Unit> implements Function0<Unit> {
        HideIndicatorAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            hide();
            return Unit.INSTANCE;
        }

        public final void hide() {
            IndicatorHost host = delegate;
            if (host != null) {
                host.setIndicatorViewInvisible();
            }
        }
    }

    /**
     * Handed to the transition. After it runs, the hide and show callbacks of this controller and
     * of its listener find no host and do nothing.
     */
    private final class ClearDelegateAction extends Lambda<Unit> implements Function0<Unit> {
        ClearDelegateAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            clear();
            return Unit.INSTANCE;
        }

        public final void clear() {
            delegate = null;
        }
    }
}
