/*
 * Turns GPS fixes into distance, speed and altitude readings for the sensor state, driven by
 * activity events. attach waits for the first activity event with state 0, then follows changes:
 * state 1 starts GPS when GPS is active and tracking is requested, state 0 stops it and state 2
 * pauses it. Each fix within the accuracy limit restarts the timeout and is compared with the
 * previous fix to build Thresholds. bindStatus and bindListener must be called before attach,
 * because attach and the activity handlers use sensor and locationSource.
 */
package com.rentenia.dash.app.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.lib.data.params.Thresholds;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.LocationService;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Subscription;

import java.util.concurrent.TimeUnit;

/**
 * Tracks the gps location to calculate distance, speed and altitude and
 * forwards them to the sensor state.
 *
 * <ul>
 *     <li>The update interval is 1000 ms</li>
 *     <li>Location reports with an accuracy worse than the limit of the
 *     current activity are ignored</li>
 * </ul>
 */
public class GpsTracker implements LocationService.Observer {

    private boolean trackDistance;
    private boolean trackSpeed;
    private boolean trackAltitude;
    /**
     * Accuracy limit in meters; fixes with a larger getAccuracy are dropped. It starts at 0, so
     * before applyActivityMode only fixes reporting accuracy 0 pass.
     */
    private int minAccuracy;
    /**
     * Previous accepted fix; stopGps and detach do not clear it, so the first fix after a restart
     * is measured against the last fix before it.
     */
    private Location lastLocation;

    private LocationService.Lifecycle timeoutController;
    private LocationService.GpsListener locationSource;
    private LocationService.GpsStatus sensor;

    private Subscription gpsStateSubscription;
    private Subscription startSubscription;
    private Subscription activitySubscription;
    /**
     * Written by the GPS state subscription and read by the activity handler on the main thread.
     */
    private boolean gpsActive;

    public GpsTracker(GpsTimeoutController timeoutController) {
        this.timeoutController = timeoutController;
    }

    /**
     * Starts listening for activity updates and for changes of the GPS state.
     */
    @Override
    public void attach(Context context) {
        // Activity changes are followed only after an event with state 0 has arrived.
        startSubscription = DashBridge.INSTANCE.activity.observe()
                .first(input -> input != null && input.state == 0)
                .subscribe(event -> subscribeActivity());


        // Monitoring starts before the GPS state subscription, which feeds gpsActive.
        sensor.startMonitoring();

        gpsStateSubscription = this.sensor.observeGpsState()
                .subscribe(isActive -> gpsActive = isActive);
    }


    private void subscribeActivity(){
        // Repeated equal events are skipped, activity type 2 is ignored and handling runs on the
        // main thread.
        activitySubscription = DashBridge.INSTANCE.activity.observe().distinctUntilChanged().filter(RxUtils.NOT_NULL_PREDICATE)
                .filter(event -> event.activityType != 2)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    switch (event.state) {
                        case 1:
                            // If either condition is false, a state 1 event leaves GPS off.
                            if(gpsActive && AppState.APP_STATE.settings.gpsTrackingRequested.get()) {
                                DashBridge.INSTANCE.sensorState.updateGpsTimeout(false);
                                // Runs before startGps so onGpsStatus sets the minimum distance
                                // before onGpsFixed requests updates.
                                applyActivityMode(event.activityType);
                                startGps();
                            }
                            break;
                        case 0:
                            stopGps();
                            break;
                        case 2:
                            pauseGps();
                            break;
                    }
                });
    }

    @SuppressLint("DefaultLocale")
    public void applyActivityMode(int activityMode) {
        // Type 3 tracks all three values with a 25 m accuracy limit and a 12 m minimum distance.
        // Type 1 tracks altitude only with a 10 m limit and a 5 m minimum distance. Any other type
        // throws; type 2 is already filtered out upstream.
        switch (activityMode) {
            case 3:
                trackDistance = true;
                trackSpeed = true;
                trackAltitude = true;
                minAccuracy = 25;
                locationSource.onGpsStatus(12);
                break;
            case 1:
                trackDistance = false;
                trackSpeed = false;
                trackAltitude = true;
                minAccuracy = 10;
                locationSource.onGpsStatus(5);
                break;
            default:
                throw new IllegalArgumentException(String.format("Cannot create gps tracker for %d activity", activityMode));
        }
    }

    @Override
    public void bindStatus(LocationService.GpsStatus sensor) {
        this.sensor = sensor;
    }

    @Override
    public void bindListener(LocationService.GpsListener listener) {
        this.locationSource = listener;
    }

    @Override
    public void detach(Context context) {
        // Stops GPS first, so updates are removed before the subscriptions are dropped.
        stopGps();

        RxUtils.unsubscribeAll(startSubscription, activitySubscription);

        // The subscription check means stopMonitoring runs once per attach; a repeated detach
        // skips it.
        if (gpsStateSubscription != null && !gpsStateSubscription.isUnsubscribed()){
            gpsStateSubscription.unsubscribe();
            sensor.stopMonitoring();
        }
    }

    private void startGps() {
        locationSource.onGpsFixed();
        timeoutController.start();
    }

    private void pauseGps() {
        locationSource.onGpsLost();
        timeoutController.stop();
    }

    private void stopGps() {
        // onTimeout removes updates and closes the logger; stopping the controller clears the
        // timeout flag.
        locationSource.onTimeout();
        timeoutController.stop();
    }

    /**
     * Handle location update.
     *
     * Ignore all values with bad accuracy regarding the activity mode set.
     * Calculate all values based on the last available location.
     *
     * @param location The location with all the fixed data that the following
     *                 values relay on. This needs to be set.
     */
    @Override
    public void onLocation(final Location location) {
       // Example: with a limit of 25, a fix with accuracy 30 is dropped, so the timeout is not
       // refreshed and lastLocation is kept.
       Observable.just(location)
               .filter(l -> l.getAccuracy() <= minAccuracy)
               .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
               .onBackpressureDrop(l -> timber.log.Timber.w("location update drop due to backpressure"))
               .subscribe(fix -> {
                   // Every accepted fix restarts the timeout countdown.
                   timeoutController.refresh();

                   // The first accepted fix only sets the baseline; nothing is sent.
                   if (lastLocation != null) {

                       Thresholds.Builder friction = new Thresholds.Builder();

                       // Distance in meters.
                       float distance = fix.distanceTo(lastLocation);

                       if (trackDistance) {
                           friction.setStartValue(distance);
                       }

                       if (trackSpeed) {
                           float speed = calculateSpeedKmh(fix, lastLocation, distance);
                           friction.setEndValue(speed);
                       }

                       if (trackAltitude) {
                           // An altitude of exactly 0 is reported as -1.
                           double value = fix.getAltitude() != 0d ? fix.getAltitude() : -1d;
                           friction.setTolerance(value);
                       }

                       DashBridge.INSTANCE.sensorState.set(friction.build());
                   }

                   lastLocation = fix;
               });

    }

    public static float calculateSpeedKmh(final Location location1, final Location location2, float meters) {
        // Seconds are truncated. Example: 10 m over 2500 ms gives 2 s and 10 / 2 * 3.6 = 18 km/h.
        // Any gap under 1000 ms gives 0 s, and the method returns 0.
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(location1.getTime() - location2.getTime());
        if (seconds != 0) {
            return meters / seconds * 3.6f;
        }
        return 0f;
    }
}
