/*
 * Serves as a base for fragments that own a BatteryIndicatorController built from their view, the
 * fragment itself and DashBridge.INSTANCE. The controller is created in onViewCreated, subscribed
 * on resume, unsubscribed on pause, refreshed on dismiss and released on destroy.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.ui.BatteryIndicatorController;
import com.rentenia.dash.app.ui.IndicatorHost;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

public abstract class DashesTransitionFragment extends StatusBarAwareFragment implements DismissAware, IndicatorHost {

    /**
     * Null until onViewCreated; onResume, onDismiss and onDestroy all use it, so subclasses must
     * create a view and let super.onViewCreated run.
     */
    protected BatteryIndicatorController dashesTransitionDelegate;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dashesTransitionDelegate = new BatteryIndicatorController(view, this, DashBridge.INSTANCE);
    }

    @Override
    public void onResume() {
        super.onResume();
        dashesTransitionDelegate.subscribe();
    }

    @Override
    public void onPause() {
        // Unsubscribes before super.onPause, the reverse of resume, where it subscribes after
        // super.
        dashesTransitionDelegate.unsubscribe();
        super.onPause();
    }

    @Override
    public void onDismiss() {
        dashesTransitionDelegate.updateIndicator();
    }

    @Override
    public void onDestroy() {
        dashesTransitionDelegate.release();
        DashApplication.dispatch(this);
        super.onDestroy();
    }
}
