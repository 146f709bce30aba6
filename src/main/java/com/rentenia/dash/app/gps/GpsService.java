/*
 * Tracks GPS while a headset connection is bonded. onCreate builds a tracker with a 60-second
 * timeout controller, binds a GPS status receiver and a location listener, then follows the bridge
 * connection state. A bonded connection attaches the tracker; a disconnect or a lost connection
 * detaches it. Events are ignored while simulation is active.
 */
package com.rentenia.dash.app.gps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.GpsStatusReceiver;
import com.rentenia.dash.lib.util.LocationService;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Subscription;

/**
 * Background service that tracks the GPS location while a headset is connected.
 */
public class GpsService extends Service {

    private boolean trackingStarted;

    private LocationService.Observer tracker;

    private Subscription stateSubscription;


    @Override
    public IBinder onBind(Intent intent) {
        // The service only supports being started; binding throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The timeout is 60 seconds without an accepted fix.
        tracker = new GpsTracker(new GpsTimeoutController(60));
        GpsStatusReceiver receiver = new GpsStatusReceiver(this);

        tracker.bindStatus(receiver);
        tracker.bindListener(new GpsLocationListener(tracker, this));

        // Consecutive equal events are dropped, so a repeated bonded state does not attach twice
        // in a row.
        stateSubscription = DashBridge.INSTANCE.connectionState.state.observe()
                .filter(state -> !DashBridge.isSimulationActive())
                .distinctUntilChanged()
                .subscribe( connectionEvent -> {
                    switch (connectionEvent.state) {
                        case DEVICE_CONNECTED_BONDED:
                            startTracking();
                            break;
                        case DEVICE_DISCONNECTED:
                        case DEVICE_CONNECTION_LOST:
                            stopTracking();
                            break;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Detaches even if tracking never started.
        tracker.detach(this);
        RxUtils.unsubscribeAll(stateSubscription );
        super.onDestroy();
    }


    private void startTracking() {
        tracker.attach(this);
        trackingStarted = true;
    }

    private void stopTracking() {
        // Prevents a detach when no attach has happened yet.
        if (trackingStarted) {
            tracker.detach(this);
        }
    }
}
