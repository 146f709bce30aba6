/*
 * Starts, once, at the first global layout of a controller's view, the dashes transition that was
 * pending when that BatteryIndicatorController was built. It reads the controller's active flag
 * and host through the controller's static accessors at that moment, so a disconnect or release
 * before layout prevents the start. The hide and show callbacks it gives the transition also look
 * up the host only when they are invoked, and do nothing if it has been detached.
 */
package com.rentenia.dash.app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.rentenia.dash.app.ui.transition.DashesTransition;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Starts the pending dashes transition towards the battery indicator after the first layout.
 */
public final class IndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The transition that was pending at construction; later changes to the shared field do not
     * replace it here.
     */
    final DashesTransition dashesTransition;
    final int duration;
    final BatteryIndicatorController controller;
    final View view;


    IndicatorLayoutListener(DashesTransition dashesTransition, int duration, BatteryIndicatorController controller, View view) {
        this.dashesTransition = dashesTransition;
        this.duration = duration;
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, because global layout fires repeatedly; this way the transition starts at
        // most once.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (BatteryIndicatorController.isActive(controller)) {
            IndicatorHost host = BatteryIndicatorController.getDelegate(controller);
            IndicatorHost.IndicatorViewProperties props = host != null ? host.getIndicatorViewProperties() : null;
            if (props != null) {
                // Passes the freshly measured bounds and alpha, together with the duration taken
                // from the short animation resource.
                this.dashesTransition.start(props.getBounds(), props.getAlpha(), this.duration, new HideIndicatorAction(), new ShowIndicatorAction());
            }
        }
    }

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
            IndicatorHost host = BatteryIndicatorController.getDelegate(controller);
            if (host != null) {
                host.setIndicatorViewInvisible();
            }
        }
    }

    private final class ShowIndicatorAction extends Lambda<Unit> implements Function0<Unit> {
        ShowIndicatorAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            show();
            return Unit.INSTANCE;
        }

        public final void show() {
            IndicatorHost host = BatteryIndicatorController.getDelegate(controller);
            if (host != null) {
                host.setIndicatorViewVisible();
            }
        }
    }
}
