/*
 * Abstract fragment base that ties a BatteryIndicatorController to the fragment lifecycle. The
 * controller is built from the fragment's view, subscribes on resume, unsubscribes on pause,
 * refreshes its indicator on dismiss, and is released on destroy.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.ui.BatteryIndicatorController;
import com.rentenia.dash.app.ui.IndicatorHost;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.mvp.MvpContracts;

public abstract class DashesTransitionLivpFragment<V extends MvpContracts.View> extends StatusBarAwareLivpFragment<V> implements DismissAware, IndicatorHost {

    protected BatteryIndicatorController dashesTransitionDelegate;

    @Override
    public void onFragmentViewCreated(final View view, final Bundle savedInstanceState) {
        // Created per view, so resume, pause, dismiss and destroy all rely on
        // onFragmentViewCreated having run first; before that the field is null.
        dashesTransitionDelegate = new BatteryIndicatorController(view, this, DashBridge.INSTANCE);
    }

    @Override
    public void onFragmentResumed() {
        dashesTransitionDelegate.subscribe();
    }

    @Override
    public void onFragmentPaused() {
        dashesTransitionDelegate.unsubscribe();
    }

    @Override
    public void onDismiss() {
        dashesTransitionDelegate.updateIndicator();
    }

    @Override
    public void onFragmentDestroyed() {
        dashesTransitionDelegate.release();
        // Release runs before dispatch and the superclass teardown, so the controller is let go
        // while the fragment is still intact.
        DashApplication.dispatch(this);
        super.onFragmentDestroyed();
    }
}
