/*
 * Runs a one-shot countdown. start subscribes to a timer that sets the GPS timeout flag in the
 * sensor state when it fires. stop cancels the timer and clears the flag, and refresh restarts the
 * countdown.
 */
package com.rentenia.dash.app.gps;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.LocationService;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Subscription;

import java.util.concurrent.TimeUnit;

/**
 * Reports a GPS timeout to the sensor state when the timer fires before it is refreshed.
 */
public class GpsTimeoutController implements LocationService.Lifecycle {

    private Observable<Long> timer;
    private Subscription timeoutSubscription;

    public GpsTimeoutController (int interval) {
        // Each subscription starts a fresh countdown; with 60, the flag is set 60 s after the
        // latest start or refresh.
        this.timer = Observable.timer(interval, TimeUnit.SECONDS);
    }

    @Override
    public void start() {
        timeoutSubscription = timer.subscribe(t -> onTimeout(t));
    }

    @Override
    public void stop() {
        RxUtils.unsubscribeAll(timeoutSubscription);
        // The flag is cleared on every stop, whether or not the timer fired.
        DashBridge.INSTANCE.sensorState.updateGpsTimeout(false);
    }

    @Override
    public void refresh() {
        stop();
        start();
    }

    private void onTimeout(long tick){
        DashBridge.INSTANCE.sensorState.updateGpsTimeout(true);
    }

}
