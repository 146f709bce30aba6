/*
 * Fakes a discovery for demo mode: start schedules a one-shot five-second timer whose tick,
 * delivered on the Android main thread, publishes a binding for one shared DemoDevice to
 * DeviceFoundRelay, and stop cancels any pending tick.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceBinding;
import com.rentenia.dash.lib.dash.peripheral.scan.DeviceFoundRelay;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;

import java.util.concurrent.TimeUnit;

public class ConnectionTimer {

    private static final DashDevice demoDevice = new DemoDevice();

    private rx.Subscription timeout = null;

    // Reports the demo device as found after five seconds
    public void start() {
        // Cancelling first makes a repeated start restart the countdown instead of publishing
        // twice.
        stop();
        timeout = Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tick -> DeviceFoundRelay.publish(new DeviceBinding(demoDevice, -60)));
    }

    public void stop() {
        RxUtils.unsubscribeAll(timeout);
    }
}
